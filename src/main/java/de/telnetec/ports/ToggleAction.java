package de.telnetec.ports;

import app.ui.BaseJob;

/**
 * Repaints a view after its show-all option changed.
 */
class ToggleAction extends BaseJob {

	final PortObserver owner;

	ToggleAction(PortObserver owner) {
		this.owner = owner;
	}

	@Override
	public void execute() {
		// The cache is dropped first so that the repaint does not reuse what was drawn before the
		// change.
		owner.port.invalidateCache();
		owner.port.repaint();
	}
}
