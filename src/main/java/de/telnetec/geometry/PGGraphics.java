/*
 * Dispatcher-built element whose printCoord returns its private infoString instead of formatted
 * coordinates.
 */
package de.telnetec.geometry;

import de.telnetec.ports.Dispatcher;

public class PGGraphics extends PGElement {
	private String infoString;

	public PGGraphics(Dispatcher dispatcher) {
		super(dispatcher);
	}

	public String printCoord() {
		return infoString;
	}

	private static String whoAmI="PGGraphics";
	
}
