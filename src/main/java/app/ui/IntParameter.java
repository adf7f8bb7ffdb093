package app.ui;

/**
 * An observed int whose changes go through onValueChanged, which subclasses extend to react to
 * a new value (the animation state).
 */
public class IntParameter extends Setting {

	public IntParameter(String id, int value) {
		super(id, value);
	}

	@Override
	public synchronized void setValue(int x) {
		if (alwaysNotify || x != value)
			onValueChanged(x);
	}

	/** stores the new value and tells the observers */
	public synchronized void onValueChanged(int val) {
		value = val;
		setChanged();
		notifyObservers();
	}
}
