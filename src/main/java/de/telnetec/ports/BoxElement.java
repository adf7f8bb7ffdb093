/*
 * An element handler with a fixed z-order of 3 and a default size of 50 by 30, whose layout and
 * painting do nothing. In ElementLayers, z-order 3 is the last of the four slots in its
 * transparency level, so it paints after lower slots and is hit before them.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Coordinate;
import de.telnetec.math.Vec;

import java.awt.Graphics2D;

public class BoxElement extends ElementHandler {

	int width = 50, height = 30;

	public BoxElement(PGElement element,
			  ViewPort owner) {
		super(element, owner);
	}


	public void layout() {
	}

    public int getZOrder() {
	return 3;
    }

	public void drawBody(Graphics2D g) {
	}
	
	public void paint(Graphics2D g) {
	}

	private Vec p1 = new Vec();
	private Vec p2 = new Vec();
	private Coordinate q1 = new Coordinate();
	private Coordinate q2 = new Coordinate();
	private Coordinate q3 = new Coordinate();

}
