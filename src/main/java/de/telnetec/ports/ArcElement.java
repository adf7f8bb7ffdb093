/*
 * Adds nothing to BoxElement, so it keeps z-order 3 and draws nothing.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;

public class ArcElement extends BoxElement {
    public ArcElement(PGElement element, ViewPort owner) {
	super(element, owner);
    }
}
