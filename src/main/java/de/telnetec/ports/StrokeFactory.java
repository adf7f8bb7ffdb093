package de.telnetec.ports;

/**
 * Pool provider; each call makes a new TriangleDrawCommand.
 */
class StrokeFactory implements CommandFactory {

	/**
	 * Every call returns a new TriangleDrawCommand; none is reused.
	 */
	public PortNode createCommand() {
		return new TriangleDrawCommand();
	}
}
