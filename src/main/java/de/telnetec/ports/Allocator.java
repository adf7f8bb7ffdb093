package de.telnetec.ports;

/**
 * Pool provider; each call makes a new VectorPortState.
 */
class Allocator implements CommandFactory {

	public PortNode createCommand() {
		// A new state on every call; callers never share one.
		return new VectorPortState();
	}
}
