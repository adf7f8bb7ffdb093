package de.telnetec.api;

import app.ui.BaseJob;

/**
 * A job that also runs as a Runnable (DialogLayout.invokeAndWait, runOnEventThread); its result is
 * left in payload.
 */
public abstract class ActionTask extends BaseJob implements Runnable {

	public Object payload;

	public boolean done;
	
	@Override
	public void execute() {
		// done is set only after execute2 returns normally; if it throws, done stays false.
		execute2();
		done=true;
	}

	public abstract void execute2();

	public void run() {
		execute();
	}

}
