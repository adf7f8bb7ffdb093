package de.telnetec.ports;

/**
 * Pool provider; each call makes a new SizedMark.
 */
class SizedMarkFactory implements CommandFactory {

	/**
	 * Every call returns a new SizedMark; none is reused.
	 */
	public PortNode createCommand() {
		return new SizedMark();
	}
}
