/*
 * Yields true only for a type-11 value that is a Circle with useRadiusMetric set; every other
 * value gives false.
 */
package de.telnetec.geometry.formula;

import de.telnetec.geometry.Circle;
import de.telnetec.math.BooleanValue;
import de.telnetec.math.Numeric;

public class SelectionFlagFormula extends BooleanResultFormula {
	
	public SelectionFlagFormula(FormulaContext Kernel) {
		super(Kernel);
	}
	
	@Override
	void apply(BooleanValue bval, Numeric n1) {
		if (n1.getType() == 11 && n1 instanceof Circle &&
			((Circle)n1).useRadiusMetric) {
			bval.value = true;	
		}
		else 
			bval.value = false;
	
	}

}
