/*
 * Computes a magnitude: of a single number, of a single list via norm(), or of the difference of
 * two lists, each element first passed through unwrapPoint.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.math.Vec;
import de.telnetec.math.Vec2;

public class ReduceFormula extends Formula {

	public ReduceFormula(FormulaContext kernel) {
		super(kernel);
	}

	Vec2 p = new Vec2();
	Vec v = new Vec();
	@Override
	public Numeric compute() {
		Numeric r = evaluateArg(args[0]);
		if (r.getType() == 14) {
			FormulaList fl = (FormulaList)r;
			if (fl.size() == 1) {
				Numeric r2 = unwrapPoint((Numeric) fl.get(0));
				if (r2.getType() == 2) {
					Complex r3 = newComplex();
					// For a number this is the complex modulus, so 3+4i gives 5.
					r3.setReal(((Complex)r2).abs());
					r3.normalize();
					return r3;
				}
				if (r2.getType() == 14) {
					Complex r3 = newComplex();
					r3.setReal(((FormulaList)r2).norm());
					r3.normalize();
					return r3;
				}
			}
			if (fl.size() == 2) {
				Numeric r0 = unwrapPoint((Numeric) fl.get(0));
				Numeric r1 = unwrapPoint((Numeric) fl.get(1));
				if (r0.getType() == 14 && 
					r1.getType() == 14) {
					// Two lists give the norm of r0 minus r1, a distance between the points; any
					// other shape returns Undefined without a report.
					Numeric r2 = FormulaList.subtract((FormulaList)r0, (FormulaList)r1);
					if (r2.getType() == 14) {
						Complex r3 = newComplex();
						r3.setReal(((FormulaList)r2).norm());
						r3.normalize();
						return r3;
					}
				} 
			}
		}
		return Undefined.VALUE;
	}	
	
	
	
}
