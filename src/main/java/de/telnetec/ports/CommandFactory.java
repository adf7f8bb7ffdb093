/*
 * Contract for factories that build a new PortNode draw command.
 */
package de.telnetec.ports;

public interface CommandFactory {

	public PortNode createCommand();
}
