package de.telnetec.geometry;

public class PGGraphics extends PGElement {
	private String infoString;

	/**
	 * Shows infoString in place of coordinates.
	 */
	public String printCoord() {
		return infoString;
	}

	private static String whoAmI="PGGraphics";
	
}
