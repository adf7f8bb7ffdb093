/*
 * Hyperbolic model: it uses the same conic for points and lines, multiplies distance logs by -0.5
 * and multiplies angle logs by -0.5i.
 */
package de.telnetec.geometry;

import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;

public class Hyperbolic extends GeometryModel {
	Hyperbolic() {
		forwardMatrix = new Matrix(1, 1, -1, 0, 0, 0);
		inverseMatrix = new Matrix(1, 1, -1, 0, 0, 0);
		originComplex = new Complex(-0.5, 0);
		basisComplex = new Complex(0, -0.5);
	}

	@Override
	public String toString() {
		return "hyperbolic";
	}
}
