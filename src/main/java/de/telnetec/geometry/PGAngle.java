/*
 * Formats an angle number for display and labels it with the Greek alpha by default.
 */
package de.telnetec.geometry;

import de.telnetec.math.Complex;
import de.telnetec.ports.Dispatcher;

public class PGAngle extends PGNumber {

	private static String whoAmI = "PGAngle";

	public PGAngle(Dispatcher dispatcher) {
		super(dispatcher);
	}

	public String printCoord() {
		StringBuffer sb = new StringBuffer(30);
		PGFormat.formatAngle(sb, value);
		return sb.toString();
	}

	Complex sv = new Complex();

	/**
	 * Multiplies the value by s into the shared field sv before formatting, so s = -1 prints the
	 * negated angle.
	 */
	public String printCoord(int s) {
		StringBuffer sb = new StringBuffer(30);
		sv.assign(value).mul(s);
		PGFormat.formatAngle(sb, sv);
		return sb.toString();
	}

	public String prefixForDefaultLabel() {
		return "\u03b1";
	}

}
