/*
 * Number element whose coordinate text is its value formatted as an area.
 */
package de.telnetec.geometry;

import de.telnetec.ports.Dispatcher;

public class PGArea extends PGNumber {

	private static String whoAmI = "PGArea";

	public PGArea(Dispatcher dispatcher) {
		super(dispatcher);
	}

	public String printCoord() {
		StringBuffer sb = new StringBuffer(30);
		PGFormat.formatArea(sb, value);
		return sb.toString();
	}

}
