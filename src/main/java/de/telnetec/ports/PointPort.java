/*
 * GraphicPort subclass whose constructor only passes both arguments to GraphicPort.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;

public class PointPort extends GraphicPort {

    public PointPort(PGElement element, ViewPort canvas) {

        super(element, canvas);
    }
}
