/*
 * Draws through the shared renderer from two list arguments, taken as x and y data, with optional
 * size, alpha and color parameters. compute evaluates both arguments, reads the options, then
 * renders, and it always yields Undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;
import de.telnetec.math.Vec;

public class StyledRenderFormula extends Formula {

    public StyledRenderFormula(FormulaContext r) {
        super(r);
    }

    Vec points = new Vec();

    Vec buffer = new Vec();

    protected void render(Numeric x, Numeric y) {
        // Nothing is drawn unless both values are type-14 lists that report themselves valid.
        if (x.getType() == 14 && ((FormulaList) x).isValid() &&
                y.getType() == 14 && ((FormulaList) y).isValid()) {

            FormulaContext ctx = formulaContext;
            // renderer is static on FormulaContext, so every formula draws through the same one;
            // options that were not given arrive as null.
            FormulaContext.renderer.draw((FormulaList) x, (FormulaList) y, size, color, alpha);
        }

    }

    @Override
    public Numeric compute() {
        if (args[0].isEmpty()) return Undefined.VALUE;
        if (args[1].isEmpty()) return Undefined.VALUE;
        
        Numeric x = evaluate(args[0]);
        Numeric y = evaluate(args[1]);

        readOptions();

        render(x, y);

        return Undefined.VALUE;
    }

    Complex size = null;
    Complex alpha = null;
    Vec color = null;
    
    protected void readOptions() {
        // Options are cleared first, so a parameter dropped since the last call does not linger.
        size = null;
        alpha = null;
        color = null;
        for (int i=0; i<getParameters().size(); i++) {
            ParamFormula p = (ParamFormula) getParameters().get(i);
            String name = p.getName();
            Numeric value = p.args[0].evaluate();

            if ("size".equals(name) && value.getType() == 2) {
                size = new Complex((Complex)value);
            }
            if ("alpha".equals(name) && value.getType() == 2) {
                alpha = new Complex((Complex)value);
            }
            // A color is taken only from a list value; non-list values leave it null.
            if ("color".equals(name) && value.getType() == 14) {
                color = new Vec();
                ((FormulaList)value).copyInto(color);
            }
        }
    }

    
}
