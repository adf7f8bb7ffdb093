package de.telnetec.math;

/**
 * A double kept in a list, such as the weight of an IFS map.
 */
public class DoubleValue {

	public double value;

	public DoubleValue() {
	}

	public DoubleValue(double value) {
		this.value = value;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public String toString() {
		// Prints as Double.toString does, for example 1.0 or NaN.
		return String.valueOf(value);
	}
}
