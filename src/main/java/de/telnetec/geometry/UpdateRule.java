/*
 * A rule that accepts no element; accepts always returns false.
 */
package de.telnetec.geometry;

public class UpdateRule {
	public boolean accepts(PGElement exP) {
		return false;
	}
}
