package de.telnetec.ports;

/**
 * Shared appearances. An element whose appearance is EMPTY is not written to a file.
 */
public final class Appearances {

	/**
	 * All sizes are zero and both flags are false. The shared instance is the one value that marks
	 * an element as not written.
	 */
	public static final Appearance EMPTY = new Appearance(0, 0, 0, 0, 0, 0, false, false, 0);

	private Appearances() {
	}
}
