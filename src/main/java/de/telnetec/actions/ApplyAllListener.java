/*
 * When its action fires, detaches every anchor provider listed in LoadCaptureAction.buttons from
 * the stop button's port.
 */
package de.telnetec.actions;

import app.ui.AnchorProvider;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyAllListener implements ActionListener {
	final StopButton owner;

	ApplyAllListener(StopButton stopButton) {
		owner = stopButton;
	}

	public void actionPerformed(ActionEvent ae) {
		// Walks the static array in order; if the array is empty the action does nothing.
		for (int i = 0; i < LoadCaptureAction.buttons.length; i++) {
			AnchorProvider b = LoadCaptureAction.buttons[i];
			owner.port.removeListener(b);
		}
	}

}
