/*
 * Command factory whose createCommand returns a new ImageElement node each call.
 */
package de.telnetec.ports;

class ElementFactory implements CommandFactory {
	public PortNode createCommand()
	{
		return new ImageElement();
	}
}
