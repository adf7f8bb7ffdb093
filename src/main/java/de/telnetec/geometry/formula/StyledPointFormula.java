/*
 * Draws one point through the shared renderer. The first operand must be a vector list giving the
 * position, the second a complex size, and optional color and alpha modifiers style it. Drawing is
 * its only effect; every path returns undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.math.Vec;

public class StyledPointFormula extends Formula {
    public StyledPointFormula(FormulaContext c) {
        super(c);
    }

    Vec point = new Vec();

    /**
     * Draws nothing unless m is a list that forms a vector and p has the complex type. The real
     * part of p is the size passed to the renderer.
     */
    protected void applyPoint(Numeric m, Numeric p) {
        if (m.getType() != 14) return;
        if (!((FormulaList)m).isVec()) return;

        if (p.getType() != 2) return;
        m.copyTo(point);
        FormulaContext.renderer.drawPoint(point,((Complex)p).re, colorValue, alphaValue);
    }
    
    @Override
    public Numeric compute() {
        if (args[0].isNull() || args[1].isNull()) return Undefined.VALUE;
        
        readStyle ();

        Numeric m = evaluate(args[0]);
        Numeric p = evaluate(args[1]);

        applyPoint(m, p);

        return de.telnetec.math.Undefined.VALUE;
    }

    /**
     * Null means no modifier of that name and type was given in the current evaluation.
     */
    Complex sizeValue = null;
    Complex alphaValue = null;
    Vec colorValue = null;

    /**
     * Clears the style values, then sets each one from a modifier of the matching type, so a later
     * duplicate replaces an earlier one. A missing color or alpha reaches drawPoint as null.
     */
    protected void readStyle() {
        this.sizeValue = null;
        this.colorValue = null;
        alphaValue = null;

		for (int i = 0; i < modifiers().size(); i++) {
				ParamFormula p = (ParamFormula)modifiers().get(i);
				String name = p.getName(); 
				Numeric a = p.args[0].compute();
				
				if ("size".equals(name) && a.getType() == 2) 
                    this.sizeValue = new Complex((Complex)a);
				if ("alpha".equals(name) && a.getType() == 2) 
                    alphaValue = new Complex((Complex)a);
				if ("color".equals(name) && a.getType() == 14) {
                    this.colorValue = new Vec();
                    ((FormulaList)a).copyTo(colorValue);
                }
        }
    }
}
