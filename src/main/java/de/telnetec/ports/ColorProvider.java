/*
 * Gives the colour to paint at a position vector.
 */
package de.telnetec.ports;

import de.telnetec.math.Vec;

import java.awt.Color;

public interface ColorProvider {

	public Color colorAt(Vec pos);
}
