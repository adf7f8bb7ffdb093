package app.ui;

/**
 * A text field whose value must be a whole number within limits (the inspector's editor of a
 * StringRange).
 */
public interface LimitedField extends ViewPanel {
	String getText();
}
