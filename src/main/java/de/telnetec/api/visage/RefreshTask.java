package de.telnetec.api.visage;

import app.ui.BaseJob;

import de.telnetec.ports.Dispatcher;

/**
 * Redraws the views of an animated algorithm's dispatcher once the change that scheduled it is
 * done.
 */
class RefreshTask extends BaseJob {

	final AnimatedAlgorithm owner;

	RefreshTask(AnimatedAlgorithm owner) {
		this.owner = owner;
	}

	@Override
	public void execute() {
		// Without a port there is nothing to redraw, so the job does nothing.
		if (owner.port != null)
			Dispatcher.refresher.refresh(owner.port);
	}
}
