/*
 * Resets the kernel's current primary mode when the applet stops; undo does nothing.
 */
package de.telnetec;

import app.ui.Command;

import de.telnetec.modes.Mode;

class StopJob extends Command
{
	final CindyApplet applet;

	StopJob(CindyApplet applet) {
		this.applet = applet;
	}

	@Override
	public void execute()
	{
		((Mode)applet.kernel.primaryMode.getValue()).reset();
	}

	@Override
	public void undo()
	{
	}
	
	@Override
	public String toString() {
		return "Stop ("+applet.getName()+")";
	}
}
