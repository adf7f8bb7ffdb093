/*
 * A named double that notifies its observers when setValue stores a different value, or on every
 * call while forceUpdate is set.
 */
package app.ui;

import java.util.Observable;

public class ObservableValue extends Observable {

	public double value;

	public String name;

	public boolean forceUpdate = false;

	public ObservableValue(String n, double val) {
		super();
		// No observer can be attached yet, and a start value of 0 equals the field default, so it
		// is not flagged as changed.
		setValue(val);
		this.name = n;
	}

	public synchronized void setValue(double val) {
		// The comparison is exact; NaN never equals itself, so setting NaN always notifies.
		if (forceUpdate||(val != value)) {
			value = val;
			setChanged();
			notifyObservers();
		}
	}

	public double getValue() {
		return value;
	}

	/** the same as getValue */
	public double get() {
		return value;
	}

	/** the same as setValue */
	public void set(double val) {
		setValue(val);
	}
	
	public String getName() {
		return name;
	}

}
