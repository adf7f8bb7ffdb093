package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;

/**
 * Ordering relation: numbers by real part, strings lexicographically.
 */
public class LessEqual extends FontDialog {

	public LessEqual(FormulaContext context) {
		super(context);		
	}	
	
	@Override
	boolean compareNumbers(Complex b1, Complex b2) {
		return b1.real<=b2.real;
	}
	
	@Override
	boolean compareStrings(String s1, String s2) {
		return (s1.compareTo(s2)<=0);
	}

}
