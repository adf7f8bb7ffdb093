/*
 * Shows a point only when its screen position lies inside the port's boundary disk, and shrinks it
 * on small disks.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGFlat;

import java.awt.Graphics;

public class HyperbolicPoint extends GenericPoint {

	private  boolean visibleInPoincareDisk;

	public void recalc() {
		visibleInPoincareDisk=
			myPort.toPoint(((PGFlat)idea).coord, dp1);

		double dx=dp1.getX()-((HyperbolicPort)myPort).trans.x;
		double dy=dp1.getY()-((HyperbolicPort)myPort).trans.y;
		visibleInPoincareDisk = ((dx*dx+dy*dy)<(((HyperbolicPort)myPort).scale*((HyperbolicPort)myPort).scale)+1);
		size = getAppearance().primalSize;
		// Size scales with scale/150 but never exceeds primalSize: primalSize 4 and scale 75 give
		// min(4, 300/150) = 2.
		size = Math.min(size, (int)(size*(int)((HyperbolicPort)myPort).scale/150));
		calcInnerSize();
		super.recalc();
	}

	public void draw(Graphics g) { 
		if (visibleInPoincareDisk)
			draw(g, true);
	}

	public void drawLabel(Graphics g) { 
		if (visibleInPoincareDisk)
			super.drawLabel(g);
	}


}
