/*
 * A point where wire segments meet, carrying a grid position, a 5-pixel hit box, a count of
 * incident segments, the pin that owns it, and an id used when saving. Its count and master are
 * set from outside by the view, and drawing and chain ending depend only on the count being above
 * two.
 */
package de.telnetec.hardware;

import java.awt.Color;
import java.awt.Graphics;

public class Junction extends Hardware {

	int posx = 0;

	int posy = 0;

	/**
	 * More than 2 makes this a branch point: it is drawn as a dot and ends chain walks.
	 */
	int incidentSegs = 0;

	Pin master = null;

	/**
	 * 0 means that no id has been assigned.
	 */
	int id;

	/**
	 * Shared by all junctions and never reset in this code.
	 */
	static int idCount = 0;

	public int getId() {
		return id;
	}

	public void resetId() {
		id = 0;
	}

	public void assignId() {
		if (id == 0) {
			idCount++;
			id = idCount;
		}
	}

	/**
	 * True only at branch points; a dangling end returns false, and a walk stops there only
	 * because no further wire exists.
	 */
	public boolean isEndOfWire() {
		return manyConnections();
	}

	public void setIncidentSegs(int incidentSegs) {
		this.incidentSegs = incidentSegs;
	}

	public void increaseIncidentSegs() {
		incidentSegs++;
	}

	public boolean manyConnections() {
		return incidentSegs > 2;
	}

	public Pin getMaster() {
		return master;
	}

	public void setMaster(Pin master) {
		this.master = master;
	}

	public int getPosx() {
		return posx;
	}

	public int getX() {
		return posx;
	}

	public void setPosx(int posx) {
		this.posx = posx;
	}

	public int getPosy() {
		return posy;
	}

	public int getY() {
		return posy;
	}

	public void setPosy(int posy) {
		this.posy = posy;
	}

	public void setPosxy(int x, int y) {
		setPosx(x);
		setPosy(y);
	}

	public Object isHot(int x, int y) {
		int xx = posx;
		int yy = posy;
		// Hits when the point lies within 4 pixels on both axes, since the bounds are strict.
		if ((x - 5) < xx && (y - 5) < yy && xx < (x + 5) && yy < (y + 5)) {
			return this;
		} else
			return null;
	}

	public void draw(Graphics g) {

		if (manyConnections()) {
			Pin p = getMaster();
			if (p != null) {
				Object o = p.getValue();
				if (o instanceof BValue) {
					// The pin's BValue is used as an index into Wire.colors, so it must lie in 0
					// to 4.
					g.setColor(Wire.colors[((BValue) o).getValue()]);
				} else
					g.setColor(Color.black);
			} else
				g.setColor(Color.black);

			g.drawOval(getX() - 2, getY() - 2, 5, 5);
			g.fillOval(getX() - 2, getY() - 2, 5, 5);
		}

	}

	public String toString() {
		return "("+posx + "," + posy+")";

	}

}
