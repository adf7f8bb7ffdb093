/*
 * GraphicPort subclass that adds only a constructor passing its arguments on.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;

public class PlainPort2 extends GraphicPort {

    public PlainPort2(PGElement element, ViewPort canvas) {
        super(element, canvas);
    }
}
