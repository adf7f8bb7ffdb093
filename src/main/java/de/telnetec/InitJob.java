/*
 * Queue job that runs the applet's full initialization with new views by calling initialize(true);
 * toString names the applet for queue descriptions.
 */
package de.telnetec;

import app.ui.BaseJob;

class InitJob extends BaseJob {
	final CindyApplet applet;

	InitJob(CindyApplet applet) {
		this.applet = applet;
	}

	@Override
	public void execute()
	{
		applet.log("Init-Job execute() started");
		applet.initialize(true);
		applet.log("Init-Job execute() finished");
	}

	@Override
	public String toString() {
		return "Init ("+applet.getName()+")";
	}
}
