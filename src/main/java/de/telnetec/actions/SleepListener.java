/*
 * Resumes the play button's player after setting its maximum delay to 1500, so playback continues
 * under that limit.
 */
package de.telnetec.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SleepListener implements ActionListener {
	final PlayButton owner;

	SleepListener(PlayButton playback) {
		owner = playback;
	}

	public void actionPerformed(ActionEvent ae) {
		owner.player.setMaxDelay(1500);
		owner.player.resume();
	}
}
