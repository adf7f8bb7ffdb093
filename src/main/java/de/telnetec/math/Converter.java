package de.telnetec.math;

/**
 * Converts script values; only Convertible values can be converted.
 */
public class Converter {

	private Converter() {
	}

	/**
	 * The value v stands for; v must be Convertible.
	 */
	public static Numeric convert(Numeric v) {
		// A value that is not Convertible throws ClassCastException.
		return ((Convertible) v).convert();
	}
}
