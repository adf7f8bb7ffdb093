/*
 * Resumes the capture player of its ActionToolProvider, after setting the player's delay to 100,
 * when the tool fires.
 */
package de.telnetec.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionToolListener implements ActionListener {
	final ActionToolProvider owner;

	ActionToolListener(final ActionToolProvider provider) {
		owner = provider;}
	
    public void actionPerformed(ActionEvent e) {
       owner.player.setDelay(100);
       owner.player.resume();
    }
}
