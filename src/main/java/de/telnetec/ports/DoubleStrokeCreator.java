package de.telnetec.ports;

/**
 * Pool provider; each call makes a new DoubleStroke.
 */
class DoubleStrokeCreator implements CommandFactory {

	/**
	 * The pool calls this when it has no free instance.
	 */
	public PortNode createCommand() {
		return new DoubleStroke();
	}
}
