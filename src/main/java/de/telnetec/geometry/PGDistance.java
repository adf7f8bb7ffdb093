package de.telnetec.geometry;

public class PGDistance extends PGNumber {

	private static String whoAmI = "PGDistance";

	/**
	 * Formats val as a distance rather than a plain number.
	 */
	public String printCoord() {
		StringBuffer sb = new StringBuffer(30);
		Formatter.formatDistance(sb, val);
		return sb.toString();
	}

	public String prefixForDefaultLabel() {
		return "dist";
	}
}
