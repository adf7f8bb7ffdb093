/*
 * Evaluates the argument and, when it has type code 2, passes its real part to the scene as the
 * parameter and returns that same value; any other type reports an error and yields Undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

public class SetValueFormula extends Formula {

	public SetValueFormula(FormulaContext c) {
		super(c);
	}

	@Override
	public Numeric compute() {
		if (args[0].isNull()) return Undefined.VALUE;
		Numeric null0 = args[0].compute();
		if (null0.getType()==2){
			Complex r=(Complex)null0;
			context.getScene().setParameter(r.re);
		}else{ 
			reportError();
			return Undefined.VALUE;
		}
		return null0;
	}

}
