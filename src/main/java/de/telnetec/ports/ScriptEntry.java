package de.telnetec.ports;

/**
 * Pool provider; each call makes a new TextElement.
 */
class ScriptEntry implements CommandFactory {

	/**
	 * Every call returns a new instance; none is reused.
	 */
	public PortNode createCommand() {
		return new TextElement();
	}
}
