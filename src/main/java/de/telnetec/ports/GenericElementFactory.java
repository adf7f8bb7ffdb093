/*
 * Makes a new GenericElement on every call to createCommand.
 */
package de.telnetec.ports;

class GenericElementFactory implements CommandFactory {
    public PortNode createCommand() {
	return new GenericElement();
    }
}
