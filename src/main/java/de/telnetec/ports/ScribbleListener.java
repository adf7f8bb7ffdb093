package de.telnetec.ports;

import de.telnetec.animations.Scribble;
import de.telnetec.geometry.PGElement;

/**
 * Ties a scribble to the element it is drawn on.
 */
public class ScribbleListener {

	public Scribble scribble;

	public ElementSource source;

	/**
	 * The element the scribble is drawn on; it is null until setElement is called.
	 */
	private PGElement element;

	public void setElement(PGElement element) {
		this.element = element;
	}

	public PGElement getElement() {
		return element;
	}
}
