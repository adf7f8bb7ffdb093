/*
 * Returns the launcher's view field, passed through nullToEmpty, each time it is evaluated.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;

public class ViewFormula extends Formula {

    public ViewFormula(FormulaContext kernel) {
        super(kernel);
    }

    @Override
    public Numeric compute() {
    	return nullToEmpty(kernel.getLauncher().view);
    }

}
