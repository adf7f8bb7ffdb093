/*
 * Tears the applet down on the job queue: removes its components, drops the viewport and releases
 * the kernel.
 */
package de.telnetec;

import app.ui.Command;

class DestroyJob extends Command {
	final CindyApplet applet;

	DestroyJob(CindyApplet applet) {
		this.applet = applet;
	}

	@Override
	public void execute() {

		applet.log("Destroy-Job execute() started");

		applet.removeAll();

		applet.viewport = null;

		// The kernel reference is cleared only when removeApplet reports success.
		if (applet.kernel!=null &&
		 applet.kernel.removeApplet(applet)) {
			applet.kernel = null;
		}
		applet.log("Destroy-Job execute() finished");
	}

	@Override
	public void undo()
	{
	}
}
