/*
 * Asks the context's view port to repaint and always yields undefined, so it is called only for
 * that effect.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

/** FORMULA <b>repaint</b> (<i>no args</i>)
 */
public class RepaintFormula extends Formula {

    public RepaintFormula(FormulaContext c) {
        super(c);
    }

    @Override
    public Numeric compute() {
        context.getViewPort().repaint(2);
        return Undefined.VALUE;
    }
}
