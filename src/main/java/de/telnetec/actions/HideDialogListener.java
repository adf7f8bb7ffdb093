/*
 * Hides the given dialog whenever the action fires; the algorithm reference is only stored.
 */
package de.telnetec.actions;

import app.ui.DialogWindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideDialogListener implements ActionListener {
	final DialogWindow dialog;
	final CreateGraphAlgorithm algorithm;

	HideDialogListener(CreateGraphAlgorithm algorithm, DialogWindow dialog) {
		this.algorithm = algorithm;
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent ae) {
		dialog.hide();
	}
}
