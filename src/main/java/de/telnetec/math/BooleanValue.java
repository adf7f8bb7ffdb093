/*
 * Holds one boolean script value; every setter and reader works on the same public field, and copy
 * returns a new instance with that flag.
 */
package de.telnetec.math;

/**
 * A boolean script value (type code 1).
 */
public class BooleanValue implements Numeric {
	public boolean value;

	public BooleanValue() {
	}

	public BooleanValue(boolean value) {
		this.value = value;
	}

	public int getType() {
		// Code 1 sets booleans apart from numbers (2) and lists (14) in getType checks such as
		// Arithmetic's.
		return 1;
	}

	public boolean isTrue() {
		return value;
	}

	public boolean booleanValue() {
		return value;
	}

	public void set(boolean b) {
		value = b;
	}

	public void setValue(boolean b) {
		value = b;
	}

	public void setValueRaw(boolean b) {
		value = b;
	}

	public Numeric copy() {
		return new BooleanValue(value);
	}

	public String toString() {
		return value ? "true" : "false";
	}
}
