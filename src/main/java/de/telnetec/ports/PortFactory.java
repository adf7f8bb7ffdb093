/*
 * Task provider returning a fresh KeyPressedAction command on each call.
 */
package de.telnetec.ports;

import app.ui.Command;
import app.ui.TaskProvider;

/*
 * Supplies new KeyPressedAction commands.
 */
class PortFactory implements TaskProvider {

	public Command provide() {
		return new KeyPressedAction();
	}
}
