/*
 * Less-or-equal comparison in which complex values compare by real part only and strings by
 * compareTo order.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;

public class LessEqual extends BinaryComparison {

	public LessEqual(FormulaContext context) {
		super(context);		
	}	
	
	@Override
	boolean compareComplex(Complex b1, Complex b2) {
		return b1.re<=b2.re;
	}
	
	@Override
	boolean compareString(String s1, String s2) {
		return (s1.compareTo(s2)<=0);
	}

}
