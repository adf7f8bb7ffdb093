/*
 * Implementers draw themselves onto a Graphics context at an offset within a ViewPort.
 */
package de.telnetec.algorithms;

import de.telnetec.ports.ViewPort;

import java.awt.Graphics;

public interface Drawable {
	public void draw(Graphics g, int vpx, int vpy, ViewPort port);
}
