package de.telnetec.geometry;

import de.telnetec.math.Complex;

public class PGAngle extends PGNumber {

	private static String whoAmI = "PGAngle";

	public String printCoord() {
		StringBuffer sb = new StringBuffer(30);
		Formatter.formatAngle(sb, val);
		return sb.toString();
	}

	Complex sv = new Complex();

	/**
	 * Scales val by s before formatting, so s = -1 prints the negated angle. sv is reused on every
	 * call.
	 */
	public String printCoord(int s) {
		StringBuffer sb = new StringBuffer(30);
		sv.assign(val).mul(s);
		Formatter.formatAngle(sb, sv);
		return sb.toString();
	}

	public String prefixForDefaultLabel() {
		return "\u03b1";
	}

}
