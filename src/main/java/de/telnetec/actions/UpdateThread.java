/*
 * Thread that runs UpdateAction.runUpdate for the given view port, so the whole update sequence
 * runs off the thread that started it.
 */
package de.telnetec.actions;

import de.telnetec.ports.ViewPort;

class UpdateThread extends Thread {
	final ViewPort context;
	final UpdateAction updater;

	UpdateThread(UpdateAction updateAction, ViewPort v) {
		super();
		updater = updateAction;
		context = v;
	}

	@Override
	public void run() {
		updater.runUpdate(context);
	}
}
