package de.telnetec.math;

import de.telnetec.geometry.formula.FormulaList;

/**
 * Incidence and normalization of homogeneous vectors for the scripts.
 */
public class VectorGeometry {

	private VectorGeometry() {
	}

	/**
	 * The meet of two lines, or the join of two points: their cross product.
	 */
	public static Vec meet(Vec a, Vec b) {
		Vec c = new Vec().setCross(a, b);
		// The result keeps every flag bit that is set in either input.
		c.flag = a.flag | b.flag;
		return c;
	}

	/**
	 * v scaled to Euclidean length 1, as the list of its three entries.
	 */
	public static FormulaList normalizedPoint(Vec v) {
		return new Vec(v).normalize().toFormula();
	}
}
