package app.ui;

import de.telnetec.toolkit.ObservableInt;

/**
 * An int setting that observers watch: the toolkit's ObservableInt.
 */
public class Setting extends ObservableInt {

	public Setting(String id, int value) {
		super(id, value);
	}

	/**
	 * alwaysNotify goes to ObservableInt unchanged; the other constructor leaves ObservableInt's
	 * own choice.
	 */
	public Setting(String id, int value, boolean alwaysNotify) {
		super(id, value, alwaysNotify);
	}
}
