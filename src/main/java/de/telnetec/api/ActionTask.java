package de.telnetec.api;

import app.ui.BaseJob;

public abstract class ActionTask extends BaseJob {

	public Object payload;

	public boolean done;
	
	@Override
	public void execute() {
		// done is set only after execute2 returns normally; if it throws, done stays false.
		execute2();
		done=true;
	}

	public abstract void execute2();

}
