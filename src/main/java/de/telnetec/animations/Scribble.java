/*
 * Records freehand strokes, writes them out as script calls and builds random ones.
 * registeredElements remembers which element sources already carry a ScribbleListener pointing
 * back here. Starting a stroke or adding a point empties that set, so the next attachListener call
 * adds a new listener even to a source seen before.
 */
package de.telnetec.animations;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointElement;
import de.telnetec.math.Point2D;
import de.telnetec.ports.ElementSource;
import de.telnetec.ports.ScribbleListener;

import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Random;
import java.util.Vector;

/**
 * Freehand strokes; each stroke is a Vector of Point2D and new points always go to the last stroke.
 */
public class Scribble {

	public Vector strokes = new Vector();

	private static Random random = new Random();

	public boolean geometric = false;

	public PointElement startElement, endElement;

	private HashSet registeredElements = new HashSet();

	public void newStroke2() {
		Vector vector = new Vector();
		strokes.addElement(vector);
		registeredElements.clear();
	}

	/**
	 * Needs a stroke from newStroke2 first; on an empty strokes list, lastElement throws
	 * NoSuchElementException.
	 */
	public void addPoint(Point2D r0) {
		((Vector) strokes.lastElement()).addElement(r0);
		registeredElements.clear();
	}

	public void attachListener(ElementSource source) {
		if (!registeredElements.contains(source)) {
			ScribbleListener sl = new ScribbleListener();
			sl.setElement(source.getElement());
			sl.scribble = this;
			sl.source = source;
			source.addListener(sl);
			registeredElements.add(source);
		}
	}

	/**
	 * Writes setScribble, then for each stroke a newStroke call, its points as float coordinates,
	 * and a geometricScribble call after the stroke when geometric is set.
	 */
	public void writeCode(PrintWriter pw, PGElement source) {
		pw.println("  " + source + ".setScribble();");
		for (int j = 0; j < strokes.size(); j++) {
			pw.println("   " + source + ".newStroke();");
			Vector points = (Vector) strokes.elementAt(j);
			for (int i = 0; i < points.size(); i++) {
				Point2D r0 = (Point2D) points.elementAt(i);
				pw.println("    " + source + ".addScribblePoint("
						+ (float) r0.getX() + "," + (float) r0.getY() + ");");
			}
			if (geometric) {
				pw.println("   " + source + ".geometricScribble();");
			}
		}
	}

	/**
	 * Builds one stroke starting at an unscaled (0,0), followed by 5 to 9 points. Each coordinate
	 * runs from -5.00 to 4.99 in steps of 0.01 before scale(size); for example, nextInt 250 gives
	 * 2.5 - 5.0 = -2.5.
	 */
	public static Scribble createRandomScribble(double size) {
		Scribble result = new Scribble();
		int points = 5 + random.nextInt(5);
		result.newStroke2();
		double x = 0, y = 0;
		result.addPoint(new Point2D(x, y));

		for (int i = 0; i < points; i++) {
			x = random.nextInt(1000) / 100.0 - 5.0;
			y = random.nextInt(1000) / 100.0 - 5.0;
			result.addPoint(new Point2D(x, y).scale(size));
		}
		return result;
	}

}
