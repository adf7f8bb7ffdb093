/*
 * Records a freehand drawing as a list of strokes, each a Vector of Point2D points, and can hand
 * it to a renderer or write it out as script commands. createNewStroke must be called before
 * addElement, because each point is appended to the last stroke.
 */
package de.telnetec.animations;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointElement;
import de.telnetec.math.Point2D;
import de.telnetec.ports.EuclideanMScribble;
import de.telnetec.ports.Renderable;

import java.io.PrintWriter;
import java.util.Vector;

public class ScribbledShape {

	public ScribbledShape() {
		strokes = new Vector();
	}

	public Vector strokes;
	public boolean isGeometric;
	public PointElement anchor1;
	public PointElement anchor2;

	{
		isGeometric = false;
	}

	public void createNewStroke() {
		Vector stroke = new Vector();
		strokes.addElement(stroke);
	}

	/**
	 * Throws if no stroke has been created yet, since lastElement fails on an empty Vector.
	 */
	public void addElement(Object pt) {
		((Vector) strokes.lastElement()).addElement(pt);
	}

	public void createRenderer(Renderable alias) {
		EuclideanMScribble mrenderer = new EuclideanMScribble();
		mrenderer.setRenderType(alias.renderType());
		mrenderer.idea = this;
		mrenderer.alias = alias;

		alias.setRenderer(mrenderer);
	}

	/**
	 * Writes setScribble, then for each stroke a newStroke line and one addScribblePoint per
	 * point, with coordinates narrowed to float; when isGeometric is set, a geometricScribble line
	 * follows each stroke.
	 */
	public void writeData(PrintWriter out, PGElement el) {
		out.println("  " + el + ".setScribble();");
		for (int i = 0; i < strokes.size(); i++) {
			out.println("   " + el + ".newStroke();");
			Vector stroke = (Vector) strokes.elementAt(i);
			for (int j = 0; j < stroke.size(); j++) {
				Point2D p = (Point2D) stroke.elementAt(j);
				out.println("    " + el + ".addScribblePoint(" + (float) p.getX() + "," + (float) p.getY() + ");");
			}
			if (isGeometric)
				out.println("   " + el + ".geometricScribble();");
		}
	}

}
