package de.telnetec.animations;

import app.ui.IntParameter;

import de.telnetec.ports.Dispatcher;

public class AnimationStateHandler extends IntParameter {

	final AnimationCollection owner;

	public AnimationStateHandler(final AnimationCollection owner,
			final String id, final int val) {
		super(id, val);
		this.owner = owner;
	}

	@Override
	public synchronized void onValueChanged(final int val) {
		super.onValueChanged(val);
		// state 0 means running: restart the animation timer if it stopped
		if (val == 0 && !owner.running) {
			owner.running = true;
			Dispatcher.refresher.schedule(owner, 1L);
		}
		// the scripts of the simulation's start (it runs) and stop (it stops; a pause is
		// neither); the first value, set while the driver is made, has no driver yet
		if (val == 0) {
			owner.kernel.setScriptMode(4);
		} else if (val == 2 && owner != null) {
			owner.kernel.setScriptMode(5);
		}
	}

}
