/*
 * Pauses the owning pause button's player each time the action fires; the owner is kept only to
 * reach that player.
 */
package de.telnetec.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegateListener implements ActionListener {
	final PauseButton owner;

	ActionDelegateListener(PauseButton pauseAction) {
		owner = pauseAction;
	}

	public void actionPerformed(ActionEvent ae) {
		owner.player.pause();
	}
}
