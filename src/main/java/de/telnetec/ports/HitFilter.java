/*
 * Accepts every element and hit-tests each handler through hitTestFlag with false; subclasses can
 * narrow either check.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;

public class HitFilter {

	static public HitFilter DEFAULT = new HitFilter();

	public boolean testHit( ElementHandler h, int x, int y) {
		return h.hitTestFlag( x, y, false);
	}

	public boolean accepts( PGElement e) { return true; }
}
