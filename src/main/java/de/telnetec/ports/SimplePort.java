/*
 * Uses ElementGroup's behaviour unchanged, passing element and parent through.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;

public class SimplePort extends ElementGroup {

    public SimplePort(PGElement element, ViewPort parent) {
        super(element, parent);
    }

}
