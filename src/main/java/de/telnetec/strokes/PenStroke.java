package de.telnetec.strokes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A stroke drawn with the pen: its points in the order they were drawn, and the results that the
 * analyzers store on it by name.
 */
public class PenStroke {

	private ArrayList points = new ArrayList();

	private HashMap attributes = new HashMap();

	public void addPoint(StrokePoint p) {
		points.add(p);
	}

	public StrokePoint getPoint(int i) {
		return (StrokePoint) points.get(i);
	}

	public int getPointCount() {
		return points.size();
	}

	public Iterator pointIterator() {
		return points.iterator();
	}

	public StrokePoint getStart() {
		// An empty stroke has neither start nor end: the list lookup throws.
		return getPoint(0);
	}

	public StrokePoint getEnd() {
		return getPoint(points.size() - 1);
	}

	/**
	 * The length of the stroke along its points, in pixels.
	 */
	public double getLength() {
		double len = 0;
		// Sums the segment lengths: (0,0), (3,4), (3,10) gives 5 + 6 = 11; fewer than two points
		// give 0.
		for (int i = 1; i < points.size(); i++) {
			len += getPoint(i).distanceTo(getPoint(i - 1));
		}
		return len;
	}

	public void putAttribute(String name, Object value) {
		// A second value under the same name replaces the first; an unknown name reads as null.
		attributes.put(name, value);
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}
}
