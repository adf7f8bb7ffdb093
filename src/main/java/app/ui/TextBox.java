package app.ui;

import java.awt.event.KeyListener;

/**
 * A text field or area whose text and caret a dialog edits (TextInputDialog).
 */
public interface TextBox extends ViewComponent {

	String getText();

	void setText(String text);

	int getCaretPosition();

	void setCaretPosition(int position);

	/**
	 * start and end are offsets into getText(), as setCaretPosition takes them.
	 */
	void selectRange(int start, int end);

	void addKeyListener(KeyListener l);
}
