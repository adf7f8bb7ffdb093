/*
 * A tab of template elements shown in a band across the top of the view. It instantiates
 * HardwareElement subclasses by name through reflection, places them left to right, and shows or
 * hides them by moving them between y 30 and y -300. setup must run before draw, since it sets the
 * outline, the colour and the view.
 */
package de.telnetec.hardware;

import de.telnetec.Cindy;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

public class Palette {

	String name = "Palette";

	Vector elements = new Vector();

	int posx = 30;

	int posy = 0;

	/**
	 * Next free x for a created element; each element advances it by its width plus 15.
	 */
	int x = 15;

	int y = 30;

	/**
	 * A 9-point outline: the band edge at y 20, raised around the tab between posx and posx+w,
	 * running to x 1000, and down to maxh+40.
	 */
	int[] xx, yy;

	int n;

	boolean front = false;

	Color col;

	int w = 70;

	int maxh = 60;

	public HardwareElement createElement(Class type, Cindy kernel) {

		try {
			// Needs a public no-argument constructor. Any failure is printed and yields null
			// instead of being thrown.
			HardwareElement h = (HardwareElement) type.newInstance();
			h.create(kernel.colorSpace.getBackground(), x, y);
			x = x + h.getW() + 15;
			return h;
		} catch (Exception e) {
			System.err.println("Generate error: " + e);
			Thread.dumpStack();
			return null;
		}
	}

	public HardwareElement createElement(String t, HardwareView hardwareView, Cindy kernel) {

		try {

			Class type = Class.forName("de.telnetec.hardware." + t);
			HardwareElement h = createElement(type, kernel);
			if (h == null)
				return null;
			elements.addElement(h);
			return h;
		} catch (Exception e) {
			System.err.println("Generate error: " + e);
			Thread.dumpStack();
			return null;
		}
	}

	/**
	 * The tab goes at place*75+2, so place 3 gives 227. Unknown class names are reported and
	 * skipped. The returned vector is the palette's own list, which the view copies into gates, so
	 * both lists hold the same objects.
	 */
	public Vector setup(HardwareView hardwareView, Cindy kernel, String[] types, String n, int place) {

		name = n;
		posx = place * (w + 5) + 2;
		elements.removeAllElements();

		for (int i = 0; i < types.length; i++) {
			try {

				Class type = Class.forName("de.telnetec.hardware." + types[i]);
				HardwareElement h = createElement(type, kernel);
				if (h != null)
					elements.addElement(h);
			} catch (Exception e) {
				System.err.println("Generate error: " + e);
				Thread.dumpStack();

			}
		}

		col = kernel.colorSpace.getBackground();
		view = hardwareView;

		xx = new int[] { 0, posx, posx, posx + w, posx + w, 1000, 1000, 0, 0 };
		yy = new int[] { 20, 20, 2, 2, 20, 20, maxh + 40, maxh + 40, 20 };
		this.n = 9;

		// Every palette starts hidden; the view then shows just one of them.
		hide();

		return elements;

	}

	/**
	 * Reapplies the current state, for example to place a newly added element correctly.
	 */
	public void updateHide() {
		if (front) {
			show();
		} else {
			hide();
		}
	}

	public void hide() {
		for (int i = 0; i < elements.size(); i++) {
			HardwareElement he = (HardwareElement) elements.elementAt(i);
			// Moves the templates above the canvas, so they are neither seen nor hit.
			he.setPosy(-300);
		}
		front = false;
	}

	public void show() {
		for (int i = 0; i < elements.size(); i++) {
			HardwareElement he = (HardwareElement) elements.elementAt(i);
			he.setPosy(30);
		}
		front = true;
	}

	public void draw(Graphics g) {
		g.setColor(col);
		// Fills the band and the tab with the background colour, so each palette drawn covers
		// those before it.
		g.fillRect(0, 20, view.getWidth(), maxh + 25);
		g.fillRect(posx, 0, w, 20);
		g.setColor(Color.black);
		g.drawString(name, posx + 5, posy + 15);
		g.drawPolyline(xx, yy, n);

		g.drawPolyline(xx, yy, n);
		// The front palette gets a thicker outline from a second copy offset by one pixel, and two
		// extra lines at the right edge. The translation is undone afterwards.
		if (front) {
			g.translate(1, 1);
			g.drawPolyline(xx, yy, n);

			g.drawLine(view.getWidth() - 2, 20, view.getWidth() - 2, maxh + 40);
			g.drawLine(view.getWidth() - 3, 20, view.getWidth() - 3, maxh + 40);
			g.translate(-1, -1);
		}
	}

	/**
	 * Only the tab is clickable: y below 20 and x strictly between posx and posx+w.
	 */
	public Object isHot(int x, int y) {
		if (y < 20) {
			if (x > posx && x < posx + w) {
				return this;
			}
		}
		return null;
	}

	/**
	 * Set in setup; draw needs it for the view width.
	 */
	HardwareView view;

}
