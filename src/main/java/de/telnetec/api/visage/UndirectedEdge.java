package de.telnetec.api.visage;

import de.telnetec.api.CindyObject;
import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

import java.awt.Color;

/**
 * 
 * eine ungerichtete Kante eines Graphen; Basis der gerichteten Kante
 * 
 */
public class UndirectedEdge {

	/**
	 * The edge wraps the segment or arc that joins its two vertices. Weight, capacity and flow are
	 * user attributes of that element, so they are saved with the construction.
	 */
	private Vertex start, end;

	/**
	 * Colour, blinking, attributes and deletion all go to this wrapped object.
	 */
	private CindyObject cvi;

	private boolean marked = false;

	public UndirectedEdge(Vertex vsrc, Vertex vdst, CindyObject conn) {
		this.start = vsrc;
		this.end = vdst;
		this.cvi = conn;
	}

	public Vertex getStart() {
		return start;
	}

	public Vertex getEnd() {
		return end;
	}

	/**
	 * The other end seen from v; v must be one of the two ends, else the start is returned.
	 */
	public Vertex opposite(Vertex v) {
		// For a loop, where start equals end, the same vertex comes back either way.
		if (start.equals(v))
			return end;
		return start;
	}

	public CindyObject getCindyObject() {
		return cvi;
	}

	public void drawWith(Color col, long duration) {
		cvi.blink(col, duration, 3);
	}

	public void setColor(Color col) {
		cvi.setColor(col);
	}

	public boolean isMarked() {
		return marked;
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}

	public void setAttribute(String key, String value) {
		cvi.setUserAttribute(key, value);
	}

	public String getAttribute(String key) {
		return cvi.getUserAttribute(key);
	}

	/**
	 * An edge without a weight attribute gets one from SetWeightToEuclideanDistance.
	 */
	public boolean needsWeight() {
		String w = getAttribute("weight");
		// An empty weight counts as missing, just like null.
		return w == null || w.length() == 0;
	}

	/**
	 * The weight attribute as a number; a missing or unreadable weight counts as 1, the default
	 * GraphAlgorithm fills in.
	 */
	public double getWeight() {
		String w = getAttribute("weight");
		if (w == null)
			return 1;
		try {
			// Surrounding blanks are allowed: " 2.5 " gives 2.5, while "" or "abc" fails to parse
			// and gives 1.
			return Double.parseDouble(w.trim());
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	/**
	 * Deletes the wrapped element from the construction.
	 */
	public void delete(Dispatcher d) {
		// Only the wrapped element is removed; this edge object keeps its ends.
		d.removeElement(cvi.getElement());
	}

	/**
	 * Compares by identity with the wrapped element.
	 */
	boolean isElement(PGElement pg) {
		// Identity, not equals: another element equal to the wrapped one does not match.
		return cvi.getElement() == pg;
	}

	public String toString() {
		return start.getName() + " - " + end.getName();
	}
}
