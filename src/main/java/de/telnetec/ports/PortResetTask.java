/*
 * Resets the application's geometry manager, then calls the port manager's updateAll.
 */
package de.telnetec.ports;

import app.ui.BaseJob;

class PortResetTask extends BaseJob {

	
	final PortController owner;
	
	PortResetTask(PortController owner) {
		this.owner=owner;
	}
	
	@Override
	public void execute() {
		owner.application.geometryManager.reset();
		owner.application.portManager.updateAll();
	}

}
