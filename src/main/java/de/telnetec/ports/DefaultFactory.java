/*
 * Hands out a new ImageDrawCommand on each createCommand call.
 */
package de.telnetec.ports;

class DefaultFactory implements CommandFactory {

	public PortNode createCommand() {
		return new ImageDrawCommand();

	}

}
