/*
 * Restarts every applet in the same context that shares this applet's kernel, in two passes. The
 * first pass stops each one; then geometry is reset, the load state is set to 3, any exercise is
 * deactivated and all ports are updated. The second pass calls initialize(false) on each so they
 * reload and reuse their existing views.
 */
package de.telnetec;

import app.ui.Command;

import de.telnetec.geometry.Exercise;

import java.applet.Applet;
import java.util.Enumeration;

class RestartJob extends Command
{
	final CindyApplet applet;

	RestartJob(CindyApplet applet) {
		this.applet = applet;
	}

	@Override
	public void execute()
	{
		applet.log("Restart-Job execute() started.");
		applet.log("dispatcher = "+applet.kernel);

		Enumeration applets =
		applet.getAppletContext().getApplets();
		while (applets.hasMoreElements()) {
		Applet a = (Applet) applets.nextElement();
			if (a instanceof CindyApplet) {
			 CindyApplet ca = (CindyApplet) a;
			 // Applets are matched by kernel identity, so those on other kernels are left alone.
			 if (ca.kernel == applet.kernel) {
				// stop only posts a StopJob to the queue rather than stopping at once.
				ca.stop();
			 }
			}
		}

		applet.kernel.geometryManager.reset();

		// Any state other than 1 makes initialize load the construction again.
		applet.kernel.loadState=3;

		Exercise ei = applet.kernel.getExercise();
		if (ei!=null) {
			ei.deactivate();
		}

		applet.kernel.portManager.updateAll();

		Enumeration applets2 =
		applet.getAppletContext().getApplets();
		while (applets2.hasMoreElements()) {
		Applet a=(Applet)applets2.nextElement();
			if (a instanceof CindyApplet) {
			 CindyApplet ca = (CindyApplet) a;
			 if (ca.kernel == applet.kernel) {
				ca.initialize(false);
				
				a.validate();
			 }
			}
		}

		applet.log("Restart-Job execute() finished.");
	}

	@Override
	public void undo()
	{
	}

	@Override
	public String toString() {
		return "Restart ("+applet.getName()+")";
	}
}
