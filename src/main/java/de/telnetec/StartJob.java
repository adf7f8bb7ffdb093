package de.telnetec;

import app.ui.Command;

import de.telnetec.ports.Dispatcher;

/**
 * Runs when the browser starts the applet (again): the views of its kernel are refreshed.
 */
class StartJob extends Command
{
	final CindyApplet applet;

	StartJob(CindyApplet applet) {
		this.applet = applet;
	}

	/**
	 * A kernel is missing only when the applet was destroyed meanwhile; then nothing is done.
	 */
	@Override
	public void execute()
	{
		applet.log("Start-Job execute() started");
		// The kernel may have been cleared between posting this job and running it.
		if (applet.kernel != null)
			Dispatcher.refresher.refresh(applet.kernel);
		applet.log("Start-Job execute() finished");
	}

	/**
	 * A refresh changes no construction, so there is nothing to undo.
	 */
	@Override
	public void undo()
	{
	}

	@Override
	public String toString() {
		// The applet's name tells the jobs of several applets apart.
		return "Start ("+applet.getName()+")";
	}
}
