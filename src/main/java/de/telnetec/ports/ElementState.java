package de.telnetec.ports;

/**
 * States of an element in the views: a new element has none of them yet.
 */
public final class ElementState {

	/** The element is shown and takes part in the construction. */
	public static final int ACTIVE = 1;

	/** The element was removed; lists of children skip it. */
	public static final int REMOVED = 2;

	private ElementState() {
	}
}
