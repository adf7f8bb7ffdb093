package de.telnetec.actions;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the chooser window counts as pressing ok when accept is set, else as cancel.
 */
class ChooserWindowListener extends WindowAdapter {
	final ClassChooserDialog owner;
	final boolean accept;

	ChooserWindowListener(ClassChooserDialog dialog, boolean accept) {
		this.owner = dialog;
		this.accept = accept;
	}

	public void windowClosing(WindowEvent e) {
		// Goes through actionPerformed so that closing takes the same path as the buttons.
		owner.actionPerformed(new ActionEvent(owner, ActionEvent.ACTION_PERFORMED, accept ? "ok" : "cancel"));
	}
}
