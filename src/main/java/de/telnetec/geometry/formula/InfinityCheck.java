/*
 * Reports whether a double equals positive or negative infinity. NaN and finite values give false.
 */
package de.telnetec.geometry.formula;

public class InfinityCheck {
	public static boolean isInfinite(double v) {
		boolean result=false;
		if (v==Double.POSITIVE_INFINITY) result=true;
		if (v==Double.NEGATIVE_INFINITY) result=true;
									
		return result;	
	}
	

}
