/*
 * Wraps one CindyObject as a graph vertex, passing name, colour, position, user attributes and
 * blinking through to it. Equality is by name. The edge helpers build a segment or an arc between
 * the two wrapped elements through a Dispatcher.
 */
package de.telnetec.api.visage;

import de.telnetec.algorithms.Segment;
import de.telnetec.api.CindyObject;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.Segment2;
import de.telnetec.ports.Dispatcher;

import java.awt.Color;
import java.awt.Point;

/**
 * 
 * wrapper fuer einen Punkt/Navigator
 * 
 */
public class Vertex {

	private CindyObject cvi;

	private double weight = 0;

	public Vertex(CindyObject cv) {
		this.cvi = cv;
	}



	/**
	 * Compares names only, so two wrappers of different objects that share a name are equal;
	 * Graph.vertexFor depends on this.
	 */
	public boolean equals(Object b) {
		if (b instanceof Vertex) {
			Vertex ov = (Vertex) b;
			String n1 = getName();
			String n2 = ov.getName();
			return n1.equals(n2);
		} else
			return false;
	}

	public void drawWith(Color col, long duration) {
		cvi.blink(col, duration, 3);
	}
	public Color getColor() {
		return cvi.getColor();
	}
	public void setColor(Color col) {
		cvi.setColor(col);
	}

	public String getName() {
		return cvi.getName();
	}
	public void setAttribute(String key, String value) {
		cvi.setUserAttribute(key, value);
	}
	public String getAttribute(String key) {
		return cvi.getUserAttribute(key);
	}

	public Point getPosition() {
		return cvi.getPointPosition();
	}

	public String toString() {
		return "(" + cvi.getLabel() + ")";
	}

	public CindyObject getCindyObject() {
		return cvi;
	}



	public boolean isStart() {
		// Reads the specialvertex user attribute. The constant goes first, so a null attribute
		// gives false.
		return "start".equals(getAttribute("specialvertex"));
	}

	public boolean isFinish() {
		return "finish".equals(getAttribute("specialvertex"));
	}



	public boolean isVisible() {
		return cvi.getElement().isVisible();
	}

	public Segment2 createSegmentTo(Dispatcher conn, Vertex v) {
		Segment algorithm = new Segment();
		PGElement[] toCombine = {
				this.cvi.getElement(), v.cvi.getElement()
		};

		// The cast requires runAlgorithm to return a Segment2 for a Segment algorithm.
		Segment2 id = (Segment2) conn
				.runAlgorithm(algorithm, toCombine, true);

		return id;
	}

	public PGElement createElementTo(Dispatcher conn, Vertex v) {
		// Goes through ArcConstruction, so the link is a curved arc in the visage's default colour
		// rather than a straight segment.
		return AnimatedAlgorithm.createSegmentElement(cvi.getElement(),
				v.cvi.getElement(), conn.getVisage().getDefaultColor(), conn);
	}

	public void setStyle(int style) {
		cvi.getElement().style.setLineStyle(style);

		cvi.getElement().appearance.update();
	}

	boolean isElement(PGElement pg) {
		// Identity comparison, not equals: only the very element this vertex wraps matches.
		return cvi.getElement() == pg;
	}

}
