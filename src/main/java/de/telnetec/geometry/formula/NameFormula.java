/*
 * Evaluates to a VisageWrapper around this node and the controller's visage; its formula text is
 * its description.
 */
package de.telnetec.geometry.formula;

import de.telnetec.geometry.ValueFormat;
import de.telnetec.math.Numeric;

public class NameFormula extends Formula {

	@Override
	public String getFormulaText(ValueFormat laf) {
		return getDescription();
	}

	public NameFormula(FormulaContext Kernel) {
		super(Kernel);
	}

	@Override
	public Numeric compute() { 
		return new VisageWrapper(this, Kernel.getController().getVisage());
	}

}
