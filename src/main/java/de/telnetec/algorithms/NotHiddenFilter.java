package de.telnetec.algorithms;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.HitFilter;

/**
 * Base filter that accepts any element whose hidden flag is clear; subclasses add their own tests.
 */
class NotHiddenFilter extends HitFilter {

	static HitFilter instance = new NotHiddenFilter();

	/**
	 * This filter accepts any PGElement that is not hidden.
	 */
	public static HitFilter getInstance() {
		return instance;
	}
	
	protected NotHiddenFilter() {}
	
	public boolean accepts(PGElement elem) {
		return !elem.hidden;
	}

}
