package de.telnetec.math;

/**
 * A script value that stands for another one, into which it can be converted.
 */
public interface Convertible {
	/**
	 * Gives the value this one stands for; Converter.convert calls it.
	 */
	public Numeric convert();
}
