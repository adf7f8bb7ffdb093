package de.telnetec.ports;

import de.telnetec.geometry.PGElement;

/**
 * An element that a scribble is attached to; the scribble listens to it.
 */
public interface ElementSource {

	public PGElement getElement();

	public void addListener(ScribbleListener listener);
}
