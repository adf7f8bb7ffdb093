/*
 * Hit filter accepting elements that are not hidden and report themselves visible; getInstance
 * returns one shared instance, which Join uses.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.HitFilter;

public class VisibleFilter extends NotHiddenFilter {

	static HitFilter visibleInstance = new VisibleFilter();

	/**
	 * Accepts elements that are neither hidden nor invisible.
	 */
	public static HitFilter getInstance() {
		return visibleInstance;
	}
	
	public boolean accepts(PGElement elem) {
		return super.accepts(elem) && elem.isVisible();
	}

}
