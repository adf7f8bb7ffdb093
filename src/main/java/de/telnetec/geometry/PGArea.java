package de.telnetec.geometry;

public class PGArea extends PGNumber {

	private static String whoAmI = "PGArea";

	/**
	 * Formats val with area units instead of a plain number.
	 */
	public String printCoord() {
		StringBuffer sb = new StringBuffer(30);
		Formatter.formatArea(sb, val);
		return sb.toString();
	}

}
