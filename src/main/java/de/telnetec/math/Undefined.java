package de.telnetec.math;

/**
 * The undefined value (type code 0). There is one instance, VALUE: scripts return it when an
 * argument is missing or of the wrong type, and it prints as "___".
 */
public final class Undefined implements Numeric {
	public static final Undefined VALUE = new Undefined();

	private Undefined() {
	}

	public int getType() {
		return 0;
	}

	public String toString() {
		return "___";
	}
}
