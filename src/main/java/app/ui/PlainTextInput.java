package app.ui;

import javax.swing.JTextField;

/**
 * The Swing text field behind Widgets.createTextInput.
 */
public class PlainTextInput extends JTextField implements TextInput {

	public PlainTextInput(String text) {
		super(text);
		if (Fonts.dialogFont != null)
			setFont(Fonts.dialogFont);
	}
}
