package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class SubstringFormula extends Formula {

	public SubstringFormula(FormulaContext context) {
		super(context);
	}

	public Numeric compute() {
		Numeric p1 = args[0].evaluate();
		Numeric p2 = evaluateArg(args[1]);
		Numeric p3 = evaluateArg(args[2]);
		
		if (p1.getType() == 13 && p2.getType() == 2 && p3.getType() == 2) {
		    FormulaString fs = (FormulaString) p1;
            // Real parts are truncated toward zero.
            int x = (int)(((Complex) p2).re);
            int y = (int)(((Complex) p3).re);
		    int l = fs.stringValue.length();
		    // Example: x=2, y=5 on a 10-character string gives substring(2,5). A negative bound is
		    // raised to 0, and both bounds are capped at the string length.
		    int from = Math.max(Math.min(Math.min(y,x), l), 0);
		    int to = Math.max(Math.min(y,l), 0);
		    FormulaString r = stringResult();
		    r.stringValue = fs.stringValue.substring(from, to);
		    return r;
		}
		else {
			typeError();
			return Undefined.VALUE;
		}
	}

}
