package app.ui;

/**
 * A text area of several lines whose text is a value of the inspector or a dialog.
 */
public interface MultilineField extends ViewPanel, TextBox {
}
