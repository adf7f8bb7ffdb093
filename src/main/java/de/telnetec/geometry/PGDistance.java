/*
 * Number element whose coordinate text is its value formatted as a distance, with the default
 * label prefix dist.
 */
package de.telnetec.geometry;

import de.telnetec.ports.Dispatcher;

public class PGDistance extends PGNumber {

	private static String whoAmI = "PGDistance";

	public PGDistance(Dispatcher dispatcher) {
		super(dispatcher);
	}

	public String printCoord() {
		StringBuffer sb = new StringBuffer(30);
		PGFormat.formatDistance(sb, value);
		return sb.toString();
	}

	public String prefixForDefaultLabel() {
		return "dist";
	}
}
