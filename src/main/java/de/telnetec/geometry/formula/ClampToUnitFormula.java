/*
 * Clamps the real part of its argument's value into 0..1 and returns it as the first of three list
 * entries, with the other two zero; any value not of type 2 reports undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class ClampToUnitFormula extends Formula {
	public ClampToUnitFormula(FormulaContext owner) {
		super(owner);
	}

	@Override
	public Numeric compute() {
		Numeric value = args[0].compute();  
		if (value.getType()==2) {
			FormulaList vec=new FormulaList();
			// For example, a real part of 1.7 becomes 1 and -0.2 becomes 0, and the imaginary part
			// is dropped.
			vec.add(new Complex (Math.max(0,Math.min(1,((Complex)value).re)),0));
			vec.add(new Complex (0));
			vec.add(new Complex (0));
			return vec;
		}
		else {
			reportUndefined();
			return Undefined.VALUE;
		}
	}

}
