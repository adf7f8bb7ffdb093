/*
 * Prints a warning when the first argument evaluates to boolean false. The second argument is then
 * computed, written to the console as "WARNING: " plus its display text at the preference
 * precision, and returned. A true flag or a non-boolean one reports undefined instead.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.math.Vec2;

public class AssertFunction extends Formula
{
    public AssertFunction(FormulaContext dispatcher)
    {
        super(dispatcher);
    }
        
    Vec2 scratch = new Vec2();

    @Override
    public Numeric compute()
    {
        Numeric flag = args[0].compute();
        
        if (flag.getType() == 1 && !((BooleanValue)flag).isTrue())
        {
            Numeric warning = args[1].compute();
            context.getConsole().println("WARNING: " + warning.toDisplayString(context.getPreferences().precision));
            return warning;
        }
        else
        {
            reportUndefined();
            return Undefined.VALUE;
        }
    }
}
