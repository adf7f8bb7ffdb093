/*
 * Asks the context's view to repaint when evaluated and returns Undefined, so it acts only through
 * that side effect.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class RefreshFunction extends Formula
{
    public RefreshFunction(FormulaContext d)
    {
        super(d);
    }
    
    @Override
    public Numeric compute()
    {
        context.getView().repaint();
        
        return Undefined.VALUE;   
    }
}
