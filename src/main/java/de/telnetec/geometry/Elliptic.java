package de.telnetec.geometry;

import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;

public class Elliptic extends GeometryModel {

    public Elliptic() {
        forwardMatrix = new Matrix(1, 1, 1, 0, 0, 0);
        inverseMatrix = new Matrix(1, 1, 1, 0, 0, 0);
        originComplex = new Complex(0, -0.5);
        basisComplex = new Complex(0, -0.5);

    }

    @Override
    public boolean computeComplexDistance(Vec A, Vec B, Complex L) {
        // Only the real part is folded; the imaginary part stays as the superclass left it.
        super.computeComplexDistance(A, B, L);
        // fold the result into [0, pi/2]
        if (L.re > Math.PI / 2) {
            // For example, 2.0 becomes π − 2.0, about 1.14.
            L.re = Math.PI - L.re;
        }
        return true;
    }

    @Override
    public String toString() {
        return "elliptic";
    }

    /** tan squared of the distance of a and b */
    @Override
    public boolean measureChord(Vec a, Vec b, Complex result) {
        measureDistance(a, b, result);
        Complex d = new Complex().assign(result).sqrt();
        result.setSin(d).divide(new Complex().setCos(d));
        result.multiply(new Complex().assign(result));
        return true;
    }

    /** the circle with center m whose half radius has the sine sqrt(x) */
    @Override
    public void makeChordCircle(Vec m, Complex x, Matrix c) {
        double r = 2 * Math.asin(Math.min(1.0, Math.sqrt(Math.max(0.0, x.re))));
        makeCircle(m, new Complex(r * r, 0), c);
    }
}
