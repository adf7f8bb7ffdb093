/*
 * Resets the mode held in the owner's primary-mode value and clears its selection; the value must
 * hold a Mode or the cast fails.
 */
package de.telnetec.ports;

import app.ui.BaseJob;

import de.telnetec.modes.Mode;

class ModeRefreshTask extends BaseJob {
	
	final InputListener owner;
	
	ModeRefreshTask(InputListener owner) {
		this.owner = owner;
	}

	@Override
	public void execute() {
		((Mode) owner.context.primaryMode.getValue()).reset();
		((Mode) owner.context.primaryMode.getValue()).clearSelection();
	}

}
