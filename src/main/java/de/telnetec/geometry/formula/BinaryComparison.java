/*
 * Base class for comparisons of two evaluated arguments. Two real complex values go to
 * compareComplex, two type-13 values are cast to FormulaString and go to compareString, and the
 * boolean result is returned. Any other pairing yields Undefined, including mixed types or a
 * complex value that is not real.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public abstract class BinaryComparison extends Formula {

	protected BinaryComparison(FormulaContext Kernel) {
		super(Kernel);
	}

	@Override
	public Numeric compute() {
		
		Numeric n1 = args[0].compute();
		Numeric n2 = args[1].compute();

		if (n1.getType()==2 &&
			n2.getType()==2) {
			BooleanValue bv = createBoolean();
		
			Complex z1 = (Complex)n1, z2 = (Complex)n2;

			if (z1.isReal() && z2.isReal()) {
				bv.setValueRaw(compareComplex(z1,z2));	
				return bv;
			}
		} else if (n1.getType()==13 &&
				  n2.getType()==13) {
			BooleanValue bv = createBoolean();
			bv.setValueRaw(compareString(
				((FormulaString)n1).stringValue, ((FormulaString)n2).stringValue));
			return bv;
		}
		
		return Undefined.VALUE;
	}

	abstract boolean compareString(String string2, String string3);

	abstract boolean compareComplex(Complex z1, Complex z2);
}
