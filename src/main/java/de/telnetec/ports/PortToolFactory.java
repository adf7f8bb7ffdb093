/*
 * Supplies new PortDragHandler instances for that class's pool.
 */
package de.telnetec.ports;

import app.ui.Command;
import app.ui.TaskProvider;

class PortToolFactory implements TaskProvider {

	public Command provide() {
		return new PortDragHandler();
	}	

}
