package de.telnetec.math;

/**
 * An int kept in a list: a colour choice of an IFS map, an index into a text, a count of turns.
 */
public class IntValue {

	public int value;

	public IntValue() {
	}

	public IntValue(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void assign(int value) {
		this.value = value;
	}

	public String toString() {
		// No equals or hashCode is defined, so two cells are equal only when they are the same
		// object.
		return String.valueOf(value);
	}
}
