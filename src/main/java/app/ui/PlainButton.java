package app.ui;

import javax.swing.JButton;

/**
 * The plain Swing push button of the user interface.
 */
public class PlainButton extends JButton implements Button {

	public PlainButton(String text) {
		super(text);
	}
}
