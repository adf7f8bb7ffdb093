package de.telnetec.ports;

import app.ui.Command;
import app.ui.TaskProvider;

/**
 * Pool provider; each provide call makes a new ClickAction.
 */
class ClickActionFactory implements TaskProvider {

	/**
	 * The pool calls this when it has no free instance.
	 */
	public Command provide() {
		return new ClickAction();
	}
}
