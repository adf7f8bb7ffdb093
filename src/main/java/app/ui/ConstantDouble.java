/*
 * Command argument that returns the fixed double it was built with.
 */
package app.ui;

public class ConstantDouble extends CommandArgument {

	private double value;

	public ConstantDouble(double f) {
		value = f;
	}

	@Override
	public double asDouble() {
		return value;
	}
}
