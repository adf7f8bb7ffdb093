/*
 * Command factory that returns a new ModeStroke on each call.
 */
package de.telnetec.ports;

class PortFactory2 implements CommandFactory {

	public PortNode createCommand() {
		return new ModeStroke();
	}

}
