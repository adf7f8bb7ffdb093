package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the font chooser and keeps the font chosen last (result[0], which the selection listener
 * wrote).
 */
class OkListener implements ActionListener {
	final String[] result;
	final DialogWindow dialog;

	OkListener(String[] result, DialogWindow dialog) {
		this.result = result;
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.setVisible(false);
	}
}
