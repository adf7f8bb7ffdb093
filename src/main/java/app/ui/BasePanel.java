package app.ui;

import javax.swing.JPanel;

/**
 * A panel of the program's side tools (the physics meter): a plain Swing panel in the dialog
 * font.
 */
public class BasePanel extends JPanel {

	public BasePanel() {
		// Swing's default font is kept while no dialog font is set.
		if (Fonts.dialogFont != null)
			setFont(Fonts.dialogFont);
	}
}
