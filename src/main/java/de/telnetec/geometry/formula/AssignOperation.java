/*
 * Combines two complex values by assigning the value of the second to the first.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;

public class AssignOperation extends ComplexBinaryFormula {

	public AssignOperation(FormulaContext Kernel) {
		super(Kernel);
	}


	@Override
	void combine(Complex u, Complex v) {
		u.assign(v);
	}

}
