package app.ui;

/**
 * An editor that shows a value and reports the values the user enters to its listeners.
 */
public interface Valued {

	void setValue(Object value);

	void addListener(PropertyListener listener);
}
