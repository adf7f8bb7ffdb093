/*
 * Hit filter accepting only elements that pass the not-hidden check and are PointPosition
 * instances; getInstance returns one shared instance.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.ports.HitFilter;

public class PointFilter extends NotHiddenFilter {

	static HitFilter pointInstance = new PointFilter();

	/**
	 * Accepts points that are not hidden.
	 */
	public static HitFilter getInstance() {
		return pointInstance;
	}
	
	public boolean accepts(PGElement elem) {
		return super.accepts(elem) && elem instanceof PointPosition;
	}

}
