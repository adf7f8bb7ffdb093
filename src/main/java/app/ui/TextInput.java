package app.ui;

import java.awt.event.ActionListener;

/**
 * A one-line text entry; action listeners are told when the text is committed with Enter.
 */
public interface TextInput extends ViewComponent {

	String getText();

	void setText(String text);

	/**
	 * Typing alone does not reach these listeners; they read the text through getText when they
	 * run.
	 */
	void addActionListener(ActionListener l);
}
