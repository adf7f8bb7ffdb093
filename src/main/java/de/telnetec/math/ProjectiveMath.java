package de.telnetec.math;

import de.telnetec.geometry.formula.FormulaList;

/**
 * Projective invariants for the scripts.
 */
public class ProjectiveMath {

	private ProjectiveMath() {
	}

	/**
	 * The cross ratio (a, b; c, d) = [a,c][b,d] / ([a,d][b,c]) of four points on a line, where
	 * [x,y] is det(x, y, r) for a point r off the line. It is given as the pair [numerator,
	 * denominator], so that the value infinity (c = b or d = a) stays a value.
	 */
	public static FormulaList crossRatio(Vec a, Vec b, Vec c, Vec d) {
		Vec line = new Vec().setCross(a, b);
		// The longer of the two joins is used, so a = b, whose cross product is zero, still gives
		// the line through c and d.
		if (line.normSquared() < new Vec().setCross(c, d).normSquared())
			line.setCross(c, d);
		// the unit vector of the largest entry of the line is off the line
		int k = line.dominantIndex();
		// dominantIndex counts from 1. Example: the line (0, 0, 5) gives r = UNIT_Z, and line·r =
		// 5 ≠ 0, so r is off the line.
		Vec r = k == 1 ? Vec.UNIT_X : k == 2 ? Vec.UNIT_Y : Vec.UNIT_Z;
		Complex num = new Complex().setDeterminant(a, c, r)
				.multiply(new Complex().setDeterminant(b, d, r));
		Complex den = new Complex().setDeterminant(a, d, r)
				.multiply(new Complex().setDeterminant(b, c, r));
		FormulaList pair = new FormulaList();
		pair.add(num);
		pair.add(den);
		return pair;
	}
}
