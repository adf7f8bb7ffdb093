package de.telnetec.ports;

import java.awt.Graphics;

/** A view port element that draws nothing and computes nothing.
 */
public class NullViewPortElement extends ViewPortElement {
	/**
	 * Leaves the Graphics untouched and keeps no state.
	 */
	public void draw(Graphics g) {}
	public void recalc() {}
}
