package app.ui;

/**
 * A text field whose text must have a length within limits (the inspector's editor of a
 * StringRange).
 */
public interface LimitedField extends ViewPanel {
	String getText();
}
