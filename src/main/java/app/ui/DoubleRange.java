/*
 * An attribute key for a double value bounded by a minimum and a maximum. Visitors turn it into a
 * slider through visitDoubleRange, and toArgument wraps a Double as a ConstantDouble.
 */
package app.ui;

import de.telnetec.ports.Dispatcher;

public class DoubleRange extends CommandKey {
	private double minValue;
	private double maxValue;
	public DoubleRange(int tab, int header, int index, int id, double min, double max) {
		// Keys built this way are not persistent.
		this(tab, header, index, id, min, max, false);
	}
	public DoubleRange(int tab, int header, int index, int id, double min, double max, boolean persistent) {
		super(tab, header, index, id, persistent);
		minValue = min;
		maxValue = max;
	}
	@Override
	public void accept(ChangeVisitor v, String object) {
		v.visitDoubleRange(this);
	}
	public double getMinValue() {
		return minValue;
	}
	public double getMaxValue() {
		return maxValue;
	}
	@Override
	public CommandArgument toArgument(Object object) {
		// The object must be a Double: any other type fails with ClassCastException, and null with
		// NullPointerException.
		return new ConstantDouble(((Double) object).doubleValue());
	}
	@Override
	public boolean execute(
		Dispatcher port,
		CommandArgument value,
		Subsystem owner) {
		// This key performs no action of its own and always reports false.
		return false;
	}
	@Override
	public String getTypeName() {
		// For example, min 0 and max 1 give "DoubleRange[0.0,1.0]".
		return "DoubleRange[" + minValue + "," + maxValue + "]";
	}
}
