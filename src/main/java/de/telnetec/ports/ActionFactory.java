/*
 * Task provider that returns a new DragAction on every provide call.
 */
package de.telnetec.ports;

import app.ui.Command;
import app.ui.TaskProvider;

class ActionFactory implements TaskProvider {

	public Command provide() {
		return new DragAction();
	}

}
