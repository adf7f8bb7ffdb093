package de.telnetec.ports;

import java.awt.Color;

/**
 * Colours that views derive from the colours of their scheme.
 */
public class PortColors {

	private PortColors() {
	}

	/**
	 * The colour lines are drawn in over the given base colour: black on light colours, white on
	 * dark ones.
	 */
	public static Color lineColorFor(Color base) {
		if (base == null) return Color.black;
		int sum = base.getRed() + base.getGreen() + base.getBlue();
		// 384 is three times mid-gray. For example, (200, 200, 0) sums to 400 and gets black
		// lines.
		return sum > 3 * 128 ? Color.black : Color.white;
	}
}
