/*
 * A straight segment between two junctions, coloured by the value of its master pin or, with no
 * pin, by its own state. Hit testing combines the perpendicular distance to the line with a
 * bounding box, and write emits the coordinates and ids of the endpoints. kernel and view are
 * static and shared by every wire, set by create.
 */
package de.telnetec.hardware;

import de.telnetec.Cindy;

import java.awt.Color;
import java.awt.Graphics;
import java.io.PrintWriter;

/**
 * Plain wire object. A line between two junctions.
 */
public class Wire extends Hardware {

	Junction start;

	Junction end;

	public static Cindy kernel;

	public static HardwareView view;

	/**
	 * Index into colors, used only when no master pin is set.
	 */
	int state = 0;

	Pin master = null;

	public Pin getMaster() {
		return master;
	}

	public void setMaster(Pin master) {
		this.master = master;
	}

	/**
	 * Index matches the BValue value, so values outside 0 to 4 would fail.
	 */
	public static Color[] colors = new Color[] { Color.white, Color.black, Color.blue, Color.red, Color.lightGray };

	public int getState() {
		return state;
	}

	public String toString() {
		return start + "<-->" + end;
	}

	/**
	 * Draws white copies shifted left, up, right and down by one pixel to form a halo. The five
	 * translations sum to (0,0), leaving the Graphics unshifted.
	 */
	public void drawSelected(Graphics g) {
		if (isSelected()) {

			g.setColor(Color.white);
			g.translate(-1, 0);
			g.drawLine(start.getX(), start.getY(), end.getX(), end.getY());
			g.translate(1, -1);
			g.drawLine(start.getX(), start.getY(), end.getX(), end.getY());
			g.translate(1, 1);
			g.drawLine(start.getX(), start.getY(), end.getX(), end.getY());
			g.translate(-1, 1);
			g.drawLine(start.getX(), start.getY(), end.getX(), end.getY());
			g.translate(0, -1);
		}

	}

	public void draw(Graphics g) {

		Pin p = getMaster();
		if (p != null) {
			Object o = p.getValue();
			if (o instanceof BValue) {
				g.setColor(colors[((BValue) o).getValue()]);
			} else
				g.setColor(Color.black);
		} else
			g.setColor(colors[getState()]);
		g.drawLine(start.getX(), start.getY(), end.getX(), end.getY());
	}

	private boolean inBox(int x, int y) {

		int x1 = start.getX();
		int x2 = end.getX();
		int y1 = start.getY();
		int y2 = end.getY();
		int xx1 = (x1 < x2) ? x1 : x2;
		int xx2 = (x1 < x2) ? x2 : x1;
		int yy1 = (y1 < y2) ? y1 : y2;
		int yy2 = (y1 < y2) ? y2 : y1;

		// The segment's bounding box grown by 6 pixels on each side, limiting hits to the
		// segment's extent rather than the infinite line.
		return (x > (xx1 - 6) && (x < xx2 + 6) && y > (yy1 - 6) && y < (yy2 + 6));
	}

	public Object isHot(int x, int y) {

		// (dy, -dx) is normal to the segment; the dot product gives the distance times the length
		// nn, so comparing with 6*nn needs no division. For a wire from (0,0) to (30,0), the point
		// (10,4) gives 120 < 180 and hits, while (10,7) gives 210 and misses. A zero-length wire
		// is never hit.
		double normx = (end.getY() - start.getY());
		double normy = -(end.getX() - start.getX());

		double nn = Math.sqrt(normx * normx + normy * normy);
		double dist = (x - start.getX()) * normx + (y - start.getY()) * normy;

		dist = (dist > 0) ? dist : -dist;

		if (dist < 6 * nn && inBox(x, y)) {
			return this;
		} else
			return null;
	}

	/**
	 * Write Tag with property/value pairs to data stream.
	 * 
	 * @param out
	 *            destination data stream
	 */
	public void write(PrintWriter out) {

		String w = getClass().getName();
		// Keeps only the simple class name after the last dot.
		w = w.substring(w.lastIndexOf(".") + 1, w.length());
		out.println("hardware { " + w + "();");
		// The ids are 0 unless assignJunctionIds ran first.
		out.println("   setPos(" + start.getX() + "," + start.getY() + "," + end.getX() + "," + end.getY() + "," + start.getId() + "," + end.getId() + ");");
		out.println("   }");

	}

	public void create(Cindy kernel) {
		Wire.kernel = kernel;
		Wire.view = kernel.hardwareview;
	}

}
