package de.telnetec.geometry.formula;

/**
 * Finds all complex roots of a polynomial. The coefficients are given in ascending order of the
 * powers: p[i] belongs to x^i. Trailing zero coefficients are dropped, so a polynomial of degree n
 * gives n roots (none for a constant); the roots are found together by the Durand-Kerner
 * iteration.
 */
public class PolynomialSolver {

    private final ComplexNumber[] coefficients;

    public PolynomialSolver(ComplexNumber[] p) {
        int n = p.length;
        // Dropping trailing zeros keeps the leading coefficient, which monicAt and the bound
        // divide by, nonzero. All-zero input leaves no coefficients, and solve returns no roots.
        while (n > 0 && p[n - 1].getReal() == 0 && p[n - 1].getImag() == 0)
            n--;
        coefficients = new ComplexNumber[n];
        System.arraycopy(p, 0, coefficients, 0, n);
    }

    /**
     * The value of the monic polynomial (divided by the leading coefficient) at x.
     */
    private ComplexNumber monicAt(ComplexNumber x) {
        int n = coefficients.length - 1;
        ComplexNumber lead = coefficients[n];
        ComplexNumber v = new ComplexNumber(1, 0);
        // Horner's scheme on the monic polynomial: v starts at 1 for the leading term. For 2x^2 -
        // 8 it evaluates x*x - 4.
        for (int i = n - 1; i >= 0; i--)
            v = ComplexNumber.add(ComplexNumber.multiply(v, x), ComplexNumber.divide(coefficients[i], lead));
        return v;
    }

    public ComplexNumber[] solve() {
        int degree = coefficients.length - 1;
        if (degree < 1)
            return new ComplexNumber[0];
        ComplexNumber[] z = new ComplexNumber[degree];
        // Start on a circle that holds all roots (Cauchy's bound), at angles that avoid symmetry.
        double bound = 0;
        for (int i = 0; i < degree; i++)
            bound = Math.max(bound, ComplexNumber.abs(ComplexNumber.divide(coefficients[i], coefficients[degree])));
        // Every root lies within 1 + max|p_i/p_n|. For x^2 - 4 the bound is 4, so the estimates
        // start on a circle of radius 5.
        double r = 1 + bound;
        for (int k = 0; k < degree; k++) {
            double a = 2 * Math.PI * k / degree + 0.4;
            z[k] = new ComplexNumber(r * Math.cos(a), r * Math.sin(a));
        }
        for (int iteration = 0; iteration < 500; iteration++) {
            double change = 0;
            for (int k = 0; k < degree; k++) {
                ComplexNumber denominator = new ComplexNumber(1, 0);
                for (int j = 0; j < degree; j++) {
                    if (j != k)
                        denominator = ComplexNumber.multiply(denominator, ComplexNumber.subtract(z[k], z[j]));
                }
                // Two coinciding estimates would divide by zero. A tiny denominator instead gives
                // a large step that pulls them apart.
                if (ComplexNumber.abs(denominator) == 0)
                    denominator = new ComplexNumber(1e-12, 0);
                ComplexNumber step = ComplexNumber.divide(monicAt(z[k]), denominator);
                // Updated in place, so the later k of the same sweep already use this new
                // estimate.
                z[k] = ComplexNumber.subtract(z[k], step);
                change = Math.max(change, ComplexNumber.abs(step));
            }
            // The loop stops once the largest step falls below 1e-14 relative to r. Otherwise it
            // ends after 500 sweeps and returns the estimates as they stand.
            if (change < 1e-14 * r)
                break;
        }
        return z;
    }
}
