package de.telnetec.math;

import de.telnetec.geometry.ValueFormat;

/**
 * A complex number re + i*im (type code 2). Most operations work in place on this and return
 * this, so calls can be chained: c.assign(a).divide(b).multiply(d). The vector and matrix
 * operations take the entries of Vec and Matrix as complex numbers and use the plain bilinear
 * products, without conjugation, as projective geometry needs them.
 */
public class Complex implements VectorValue {
	public double re, im;

	/** nonzero marks a value that could not be computed */
	public int flag;

	/** display hint set by the formulas that produce angles; 0 for a plain number */
	public int format;

	/**
	 * These shared instances must not be changed: every in-place method writes into this, so copy
	 * them first, as in new Complex(ONE).
	 */
	public static final Complex ZERO = new Complex(0.0, 0.0);
	public static final Complex ONE = new Complex(1.0, 0.0);
	public static final Complex MINUS_ONE = new Complex(-1.0, 0.0);
	public static final Complex I = new Complex(0.0, 1.0);
	/**
	 * NaN in both parts, so isUndefined is true for it and every comparison with it is false.
	 */
	public static final Complex UNDEFINED = new Complex(Double.NaN, Double.NaN);
	public static final Complex INFINITY = new Complex(Double.POSITIVE_INFINITY, 0.0);

	public Complex() {
	}

	public Complex(double re) {
		this.re = re;
	}

	public Complex(double re, double im) {
		this.re = re;
		this.im = im;
	}

	/**
	 * Only re and im are copied; flag and format start at 0.
	 */
	public Complex(Complex c) {
		re = c.re;
		im = c.im;
	}

	public int getType() {
		return 2;
	}

	// ---- static helpers on plain parts

	public static String format(double re, double im, ValueFormat fmt) {
		return fmt.format(re, im);
	}

	public static String formatCompact(double re, double im) {
		return ValueFormat.DEFAULT.format(re, im);
	}

	public static String toLatex(double re, double im) {
		// im² above 1e-14 means |im| above 1e-7. A smaller imaginary part is dropped and the
		// number prints as real. The sign is written apart so that 2 - 3i does not print as 2+-3i.
		if (im * im > 1e-14) {
			return ValueFormat.DEFAULT.format(re) + (im < 0 ? "-" : "+")
					+ ValueFormat.DEFAULT.format(Math.abs(im)) + "i";
		}
		return ValueFormat.DEFAULT.format(re);
	}

	public static double magnitude(Complex c) {
		return Math.sqrt(c.re * c.re + c.im * c.im);
	}

	/**
	 * Two lines are orthogonal when l1 · m · l2 vanishes, m being the dual of the fundamental
	 * conic.
	 */
	public static boolean orthTest(Vec l1, Vec l2, Matrix m) {
		Vec t = new Vec(l2).multiplyMatrixTransposed(m);
		Complex s = new Complex().scalarProduct(l1, t);
		// The tolerance scales with |l1|·|t|, so the result does not change when the homogeneous
		// lines are multiplied by any factor.
		double n = Math.sqrt(l1.normSquared() * t.normSquared());
		return s.abs() <= 1e-7 * n;
	}

	// A pair (x, y) of two complex numbers stands for x + i*y, where x and y may be complex
	// themselves. The pair operations write their result to (outX, outY) and allow it to be one
	// of the inputs.

	/**
	 * The pair difference, TrMoebius's name for pairSubtract: its coefficients, products of
	 * differences of the three point pairs, map each source onto its target only so.
	 */
	public static void multiply(Complex ax, Complex ay, Complex bx, Complex by, Complex outX,
			Complex outY) {
		pairSubtract(ax, ay, bx, by, outX, outY);
	}

	public static void pairMultiply(Complex ax, Complex ay, Complex bx, Complex by, Complex outX,
			Complex outY) {
		// (ax + i·ay)(bx + i·by) = ax·bx - ay·by + i·(ax·by + ay·bx), each product complex. All
		// parts are read before outX and outY are written, so an output may be one of the inputs.
		double xr = ax.re * bx.re - ax.im * bx.im - (ay.re * by.re - ay.im * by.im);
		double xi = ax.re * bx.im + ax.im * bx.re - (ay.re * by.im + ay.im * by.re);
		double yr = ax.re * by.re - ax.im * by.im + ay.re * bx.re - ay.im * bx.im;
		double yi = ax.re * by.im + ax.im * by.re + ay.re * bx.im + ay.im * bx.re;
		outX.set(xr, xi);
		outY.set(yr, yi);
	}

	/**
	 * The pair product, TrMoebius's name for pairMultiply (see multiply).
	 */
	public static void divide(Complex ax, Complex ay, Complex bx, Complex by, Complex outX,
			Complex outY) {
		pairMultiply(ax, ay, bx, by, outX, outY);
	}

	public static void pairSubtract(Complex ax, Complex ay, Complex bx, Complex by, Complex outX,
			Complex outY) {
		// Both differences are computed before anything is written, so outX or outY may alias an
		// input.
		double xr = ax.re - bx.re, xi = ax.im - bx.im;
		double yr = ay.re - by.re, yi = ay.im - by.im;
		outX.set(xr, xi);
		outY.set(yr, yi);
	}

	// ---- reading

	public double getRe() {
		return re;
	}

	public double getIm() {
		return im;
	}

	public double getReal() {
		return re;
	}

	public double real() {
		return re;
	}

	public double imag() {
		return im;
	}

	public double realValue() {
		return re;
	}

	public double value() {
		return re;
	}

	public double doubleValue() {
		return re;
	}

	public double abs() {
		return Math.sqrt(re * re + im * im);
	}

	public double modulus() {
		return abs();
	}

	public double abs2() {
		return re * re + im * im;
	}

	public boolean isZero() {
		return re == 0.0 && im == 0.0;
	}

	public boolean isAlmostZero() {
		// Compares the squared modulus: 1e-14 means |this| below 1e-7.
		return abs2() < 1e-14;
	}

	public boolean isNearZero() {
		// 1e-20 on the squared modulus means |this| below 1e-10.
		return abs2() < 1e-20;
	}

	public boolean isReal() {
		return im == 0.0;
	}

	public boolean isAlmostReal() {
		// The test is relative: |im| must stay below 1e-7·sqrt(1 + re²). For re = 1000 an |im| up
		// to about 1e-4 still counts as real.
		return im * im < 1e-14 * (1.0 + re * re);
	}

	public boolean isPositive() {
		return re > 0.0;
	}

	/**
	 * NaN parts, as in UNDEFINED, make a number undefined.
	 */
	public boolean isUndefined() {
		return Double.isNaN(re) || Double.isNaN(im);
	}

	/**
	 * A number is an operand of the script arithmetic (see VectorValue).
	 */
	public boolean isVector() {
		return true;
	}

	public boolean isNumeric() {
		return true;
	}

	public boolean equalsComplex(Complex c) {
		return re == c.re && im == c.im;
	}

	public boolean exactlyEquals(Complex c) {
		return re == c.re && im == c.im;
	}

	public boolean nearlyEquals(Complex c) {
		double dr = re - c.re, di = im - c.im;
		// The squared distance below 1e-14 means the difference is less than 1e-7 in modulus.
		return dr * dr + di * di < 1e-14;
	}

	/**
	 * The order in which sort puts numbers: by real part, then by imaginary part. Other values
	 * are never greater.
	 */
	public boolean isLessThan(Numeric other) {
		if (!(other instanceof Complex))
			return false;
		Complex c = (Complex) other;
		// Comparisons with NaN are false, so an undefined number is never less than another and
		// nothing is less than it.
		return re < c.re || (re == c.re && im < c.im);
	}

	// ---- setting

	public Complex set(double re, double im) {
		this.re = re;
		this.im = im;
		return this;
	}

	public Complex set(double re) {
		return set(re, 0.0);
	}

	public Complex set(Complex c) {
		return set(c.re, c.im);
	}

	public Complex assign(double re, double im) {
		return set(re, im);
	}

	public Complex assign(double re) {
		return set(re, 0.0);
	}

	public Complex assign(Complex c) {
		return set(c.re, c.im);
	}

	public Complex copyFrom(Complex c) {
		return set(c.re, c.im);
	}

	public Complex setTo(Complex c) {
		return set(c.re, c.im);
	}

	public Complex combineWith(Complex c) {
		return set(c.re, c.im);
	}

	public Complex setValue(double re, double im) {
		return set(re, im);
	}

	public Complex setReal(double re) {
		return set(re, 0.0);
	}

	public Complex assignReal(double re) {
		return set(re, 0.0);
	}

	public Complex setFrom(Vec2 v) {
		return set(v.re1, v.im1);
	}

	public Complex y(Vec v) {
		return set(v.re2, v.im2);
	}

	public Complex z(Vec v) {
		return set(v.re3, v.im3);
	}

	public void setDigits(int format) {
		this.format = format;
	}

	public void setFlags(int format) {
		this.format = format;
	}

	/**
	 * Keeps the value; a number has nothing to recompute.
	 */
	public Complex update() {
		return this;
	}

	// ---- arithmetic in place

	public Complex add(Complex c) {
		re += c.re;
		im += c.im;
		return this;
	}

	public Complex add(double d) {
		re += d;
		return this;
	}

	public Complex addScalar(double d) {
		re += d;
		return this;
	}

	public Complex addReal(double d) {
		re += d;
		return this;
	}

	public Complex subtract(Complex c) {
		re -= c.re;
		im -= c.im;
		return this;
	}

	public Complex sub(Complex c) {
		return subtract(c);
	}

	public Complex multiply(double r, double i) {
		// The new real part is held in nr because im is overwritten first. multiply(this) works,
		// since c.re and c.im are passed by value before any write.
		double nr = re * r - im * i;
		im = re * i + im * r;
		re = nr;
		return this;
	}

	public Complex multiply(Complex c) {
		return multiply(c.re, c.im);
	}

	public Complex multiply(double d) {
		re *= d;
		im *= d;
		return this;
	}

	public Complex mul(Complex c) {
		return multiply(c.re, c.im);
	}

	public Complex mul(double d) {
		return multiply(d);
	}

	public Complex multiplyByI() {
		return set(-im, re);
	}

	public Complex scale(double d) {
		return multiply(d);
	}

	public Complex multiplyScalar(double d) {
		return multiply(d);
	}

	/**
	 * Division by zero gives infinite or NaN parts, as double division does.
	 */
	public Complex divide(double r, double i) {
		// Multiplies by the conjugate of (r, i) and divides by its squared modulus. Example:
		// (1+i)/(1-i) gives n = 2 and the result (0, 1).
		double n = r * r + i * i;
		double nr = (re * r + im * i) / n;
		im = (im * r - re * i) / n;
		re = nr;
		return this;
	}

	public Complex divide(Complex c) {
		return divide(c.re, c.im);
	}

	public Complex divide(double d) {
		re /= d;
		im /= d;
		return this;
	}

	public Complex divideScalar(double d) {
		return divide(d);
	}

	public Complex divideBy(double d) {
		return divide(d);
	}

	public Complex div(Complex c) {
		return divide(c.re, c.im);
	}

	public Complex negate() {
		re = -re;
		im = -im;
		return this;
	}

	public Complex neg() {
		return negate();
	}

	public Complex reciprocal() {
		// Zero gives 0/0, so both parts become NaN.
		double n = re * re + im * im;
		return set(re / n, -im / n);
	}

	public Complex invert() {
		return reciprocal();
	}

	/**
	 * Moves both parts at random, each by up to gain*|this|/2, as Vec.addNoise does.
	 */
	public Complex addNoise(double gain) {
		// The spread is relative to |this|, so zero never moves.
		double g = gain * abs();
		re += g * (Math.random() - 0.5);
		im += g * (Math.random() - 0.5);
		return this;
	}

	/**
	 * Replaces this by its modulus.
	 */
	public Complex absolute() {
		return set(abs(), 0.0);
	}

	/**
	 * Turns the length of a squared radius into the radius: the principal square root.
	 */
	public Complex toLength() {
		return sqrt();
	}

	/**
	 * Principal square root: the real part is never negative.
	 */
	public Complex sqrt() {
		double r = abs();
		// a = sqrt((|z| + |re|)/2) is the modulus of the larger part, found without the
		// cancellation that |z| - |re| would bring. The other part is then |im|/(2a). Example: -4
		// gives a = 2 and the result (0, 2).
		double a = Math.sqrt((r + Math.abs(re)) / 2.0);
		// a is 0 only when both parts are 0, which also keeps the divisions below away from zero.
		if (a == 0.0)
			return set(0.0, 0.0);
		if (re >= 0.0)
			return set(a, im / (2.0 * a));
		// For a negative real part, the imaginary part of the root takes the sign of im.
		return set(Math.abs(im) / (2.0 * a), im < 0.0 ? -a : a);
	}

	/**
	 * Parts below rounding noise become exactly zero.
	 */
	public Complex normalize() {
		// The threshold is absolute: it ignores the size of the other part and the scale of the
		// value.
		if (Math.abs(re) < 1e-12)
			re = 0.0;
		if (Math.abs(im) < 1e-12)
			im = 0.0;
		return this;
	}

	public Complex round() {
		return set(Math.round(re), Math.round(im));
	}

	public Complex roundTo(int digits) {
		// digits = 2 gives f = 100, so 1.23456 becomes 123/100 = 1.23. A negative digits rounds to
		// tens, hundreds and so on.
		double f = Math.pow(10.0, digits);
		return set(Math.round(re * f) / f, Math.round(im * f) / f);
	}

	// ---- functions of another number; the forms with arguments write the result into this

	public static Complex inverse(Complex c) {
		return new Complex(c).reciprocal();
	}

	public Complex add(Complex a, Complex b) {
		return setSum(a, b);
	}

	public Complex subtract(Complex a, Complex b) {
		return set(a.re - b.re, a.im - b.im);
	}

	public Complex multiply(Complex a, Complex b) {
		return prod(a, b);
	}

	public Complex assignProduct(Complex a, Complex b) {
		return prod(a, b);
	}

	public Complex scale(double d, Complex c) {
		return set(d * c.re, d * c.im);
	}

	public Complex divideScalar(Complex c, double d) {
		return set(c.re / d, c.im / d);
	}

	public Complex sqrt(Complex c) {
		return set(c).sqrt();
	}

	public Complex assignAbs(Complex c) {
		return set(c.abs(), 0.0);
	}

	public Complex assignNegation(Complex c) {
		return set(-c.re, -c.im);
	}

	public Complex setSum(Complex a, Complex b) {
		return set(a.re + b.re, a.im + b.im);
	}

	public Complex sum(Complex a, Complex b) {
		return setSum(a, b);
	}

	public Complex prod(Complex a, Complex b) {
		// Both parts are computed before set, so a or b may be this.
		return set(a.re * b.re - a.im * b.im, a.re * b.im + a.im * b.re);
	}

	public Complex assignQuotient(Complex a, Complex b) {
		// A zero b gives infinite or NaN parts. a or b may be this, as both parts are computed
		// before set.
		double n = b.re * b.re + b.im * b.im;
		return set((a.re * b.re + a.im * b.im) / n, (a.im * b.re - a.re * b.im) / n);
	}

	public Complex quotient(Complex a, Complex b) {
		return assignQuotient(a, b);
	}

	public Complex quot(Complex a, Complex b) {
		return assignQuotient(a, b);
	}

	public Complex divide(Complex a, Complex b) {
		return assignQuotient(a, b);
	}

	/**
	 * (a + i*b)(c + i*d) for complex a, b, c, d: the real part ac - bd.
	 */
	public Complex setProductReal(Complex a, Complex b, Complex c, Complex d) {
		// (a + i·b)(c + i·d) = ac - bd + i·(ad + bc) with complex a, b, c, d. This method is the
		// first half, setProductImag the second.
		double r = a.re * c.re - a.im * c.im - (b.re * d.re - b.im * d.im);
		double i = a.re * c.im + a.im * c.re - (b.re * d.im + b.im * d.re);
		return set(r, i);
	}

	/**
	 * (a + i*b)(c + i*d) for complex a, b, c, d: the imaginary part ad + bc.
	 */
	public Complex setProductImag(Complex a, Complex b, Complex c, Complex d) {
		double r = a.re * d.re - a.im * d.im + b.re * c.re - b.im * c.im;
		double i = a.re * d.im + a.im * d.re + b.re * c.im + b.im * c.re;
		return set(r, i);
	}

	public Complex setExp(Complex c) {
		double e = Math.exp(c.re);
		return set(e * Math.cos(c.im), e * Math.sin(c.im));
	}

	public Complex assignExp(Complex c) {
		return setExp(c);
	}

	public Complex exp(Complex c) {
		return setExp(c);
	}

	/**
	 * Principal logarithm: the imaginary part lies in (-pi, pi].
	 */
	public Complex setLog(Complex c) {
		// Zero gives -Infinity as the real part and atan2(0, 0) = 0 as the imaginary part.
		return set(Math.log(Math.sqrt(c.re * c.re + c.im * c.im)), Math.atan2(c.im, c.re));
	}

	public Complex assignLog(Complex c) {
		return setLog(c);
	}

	public Complex log(Complex c) {
		return setLog(c);
	}

	public Complex setSin(Complex c) {
		return set(Math.sin(c.re) * Math.cosh(c.im), Math.cos(c.re) * Math.sinh(c.im));
	}

	public Complex setCos(Complex c) {
		return set(Math.cos(c.re) * Math.cosh(c.im), -Math.sin(c.re) * Math.sinh(c.im));
	}

	/**
	 * e^(i*angle) = cos(angle) + i*sin(angle).
	 */
	public Complex setFromAngle(Complex angle) {
		// i·(re + i·im) = -im + i·re, so the exponent is built with its parts swapped and one sign
		// changed.
		return setExp(new Complex(-angle.im, angle.re));
	}

	/**
	 * (1 - t)*a + t*b, so t = 0 gives a and t = 1 gives b.
	 */
	public Complex interpolate(Complex a, Complex b, Complex t) {
		double dr = b.re - a.re, di = b.im - a.im;
		// a + t·(b - a) with a complex t: t = 0.5 gives the midpoint. Both parts are computed
		// before set, so a, b or t may be this.
		return set(a.re + t.re * dr - t.im * di, a.im + t.re * di + t.im * dr);
	}

	/**
	 * Cross ratio (a, b; c, d) = ((a - c)(b - d)) / ((a - d)(b - c)).
	 */
	public Complex setCrossRatio(Complex a, Complex b, Complex c, Complex d) {
		// Works on fresh copies, so the inputs stay unchanged. With a = d or b = c the denominator
		// is zero and the result is infinite or NaN.
		Complex n = new Complex(a).subtract(c).multiply(new Complex(b).subtract(d));
		Complex m = new Complex(a).subtract(d).multiply(new Complex(b).subtract(c));
		return assignQuotient(n, m);
	}

	/**
	 * One root of the cubic whose Cardano terms Vec.setCubic wrote into cubic: which = 0, 1 or 2
	 * turns the cube root by that power of e^(2*pi*i/3).
	 */
	public Complex setCubicRoot(Vec cubic, int which) {
		// which = 1 turns by 2π/3. The term t3 is multiplied by w and t1 divided by it, so t3·t1
		// stays the same for all three roots.
		double a = 2.0 * Math.PI * which / 3.0;
		Complex w = new Complex(Math.cos(a), Math.sin(a));
		Complex t3 = new Complex(cubic.re3, cubic.im3).multiply(w);
		Complex t1 = new Complex(cubic.re1, cubic.im1).divide(w);
		return set(cubic.re2, cubic.im2).add(t3).add(t1);
	}

	// ---- products of vectors and matrices

	/**
	 * The bilinear product a1*b1 + a2*b2 + a3*b3, without conjugation.
	 */
	public Complex scalarProduct(Vec a, Vec b) {
		// Symmetric in a and b, and not Hermitian: a point with complex entries can give a zero
		// product with itself.
		double r = a.re1 * b.re1 - a.im1 * b.im1 + a.re2 * b.re2 - a.im2 * b.im2
				+ a.re3 * b.re3 - a.im3 * b.im3;
		double i = a.re1 * b.im1 + a.im1 * b.re1 + a.re2 * b.im2 + a.im2 * b.re2
				+ a.re3 * b.im3 + a.im3 * b.re3;
		return set(r, i);
	}

	public Complex setScalarProduct(Vec a, Vec b) {
		return scalarProduct(a, b);
	}

	public Complex setDot(Vec a, Vec b) {
		return scalarProduct(a, b);
	}

	public Complex dot(Vec a, Vec b) {
		return scalarProduct(a, b);
	}

	public Complex setFromVectors(Vec a, Vec b) {
		return scalarProduct(a, b);
	}

	/**
	 * The Hermitian product: the entries of a are conjugated.
	 */
	public Complex scalarProductConjugate(Vec a, Vec b) {
		double r = a.re1 * b.re1 + a.im1 * b.im1 + a.re2 * b.re2 + a.im2 * b.im2
				+ a.re3 * b.re3 + a.im3 * b.im3;
		double i = a.re1 * b.im1 - a.im1 * b.re1 + a.re2 * b.im2 - a.im2 * b.re2
				+ a.re3 * b.im3 - a.im3 * b.re3;
		return set(r, i);
	}

	/**
	 * The determinant of the 3x3 matrix with rows a, b and c, which is a · (b × c).
	 */
	public Complex setDeterminant(Vec a, Vec b, Vec c) {
		// The rows of a matrix and its transpose have the same determinant, so it does not matter
		// which reading the rows come from.
		Vec t = new Vec().setCross(b, c);
		return scalarProduct(a, t);
	}

	public Complex setDet(Vec a, Vec b, Vec c) {
		return setDeterminant(a, b, c);
	}

	public Complex det(Vec a, Vec b, Vec c) {
		return setDeterminant(a, b, c);
	}

	public Complex assignDet(Vec a, Vec b, Vec c) {
		return setDeterminant(a, b, c);
	}

	public Complex determinant(Vec a, Vec b, Vec c) {
		return setDeterminant(a, b, c);
	}

	public Complex setFromVectors(Vec a, Vec b, Vec c) {
		return setDeterminant(a, b, c);
	}

	public Complex setDeterminant(Matrix m) {
		// The rows are taken from the fields as they stand; the transposed reading of the callers
		// has the same determinant.
		Vec r0 = new Vec().setComplex6(m.re00, m.im00, m.re01, m.im01, m.re02, m.im02);
		Vec r1 = new Vec().setComplex6(m.re10, m.im10, m.re11, m.im11, m.re12, m.im12);
		Vec r2 = new Vec().setComplex6(m.re20, m.im20, m.re21, m.im21, m.re22, m.im22);
		return setDeterminant(r0, r1, r2);
	}

	public Complex det(Matrix m) {
		return setDeterminant(m);
	}

	public Complex setMatrixDeterminant(Matrix m) {
		return setDeterminant(m);
	}

	/**
	 * The value v · m · v of the quadratic form m at v; it is zero when v lies on the conic m.
	 */
	public Complex setConicValue(Matrix m, Vec v) {
		// Computes v · (m v). For a symmetric m it makes no difference whether m or its transpose
		// is applied.
		Vec t = new Vec(v).multiplyMatrixTransposed(m);
		return scalarProduct(v, t);
	}

	public Complex setIncidence(Matrix m, Vec v) {
		return setConicValue(m, v);
	}

	public Complex evaluate(Matrix m, Vec v) {
		return setConicValue(m, v);
	}

	public Complex matrixEval(Matrix m, Vec v) {
		return setConicValue(m, v);
	}

	/**
	 * The mixed invariant tr(a · adj(b)) of two conics. det(s*a + t*b) = s³ det(a)
	 * + s²t tr(b · adj(a)) + st² tr(a · adj(b)) + t³ det(b).
	 */
	public Complex setMixedInvariant(Matrix a, Matrix b) {
		// Matrix.setAdjoint gives the transposed adjugate. For the symmetric matrices of conics
		// that equals the adjugate, so the trace is tr(a · adj(b)).
		Matrix adj = new Matrix().setAdjoint(b);
		Matrix p = new Matrix().setProduct(a, adj);
		return set(p.re00 + p.re11 + p.re22, p.im00 + p.im11 + p.im22);
	}

	/**
	 * The coefficient of x² and y² of a circle matrix, its entry 00.
	 */
	public Complex setLeadingCoefficient(Matrix m) {
		return set(m.re00, m.im00);
	}

	public Complex setFromMatrix(Matrix m) {
		return set(m.re00, m.im00);
	}

	// Entries by row a, b, c and column x, y, z.

	public Complex ax(Matrix m) {
		return set(m.re00, m.im00);
	}

	public Complex ay(Matrix m) {
		return set(m.re01, m.im01);
	}

	public Complex az(Matrix m) {
		return set(m.re02, m.im02);
	}

	public Complex bx(Matrix m) {
		return set(m.re10, m.im10);
	}

	public Complex by(Matrix m) {
		return set(m.re11, m.im11);
	}

	public Complex bz(Matrix m) {
		return set(m.re12, m.im12);
	}

	public Complex cx(Matrix m) {
		return set(m.re20, m.im20);
	}

	public Complex cy(Matrix m) {
		return set(m.re21, m.im21);
	}

	public Complex cz(Matrix m) {
		return set(m.re22, m.im22);
	}

	public Complex setEntry00(Matrix m) {
		return set(m.re00, m.im00);
	}

	public Complex setEntry01(Matrix m) {
		return set(m.re01, m.im01);
	}

	public Complex setEntry10(Matrix m) {
		return set(m.re10, m.im10);
	}

	public Complex setEntry11(Matrix m) {
		return set(m.re11, m.im11);
	}

	/**
	 * The Euclidean distance of two finite points, as a complex number when the points are.
	 */
	public Complex setDistance(Vec a, Vec b) {
		Vec p = new Vec(a).invertThird();
		Vec q = new Vec(b).invertThird();
		Complex dx = new Complex(p.re1 - q.re1, p.im1 - q.im1);
		Complex dy = new Complex(p.re2 - q.re2, p.im2 - q.im2);
		// The square root is taken of dx² + dy², not of |dx|² + |dy|², so complex points keep a
		// complex distance.
		return set(dx).multiply(dx).add(dy.multiply(dy)).sqrt();
	}

	/**
	 * The squared length of a × b; it is zero exactly when a and b are the same projective point.
	 */
	public Complex setSeparation(Vec a, Vec b) {
		// Only the real number normSquared is kept, so the result is never complex.
		return set(new Vec().setCross(a, b).normSquared(), 0.0);
	}

	/**
	 * The position of p on the line l, measured from a along the direction (l2, -l1). a and p
	 * must be finite points with third entry 1.
	 */
	public Complex setLineParameter(Vec a, Vec p, Vec l) {
		// Computes (p - a) · (l2, -l1). The direction is not of unit length, so the value is the
		// signed distance times |(l1, l2)|.
		Complex dx = new Complex(p.re1 - a.re1, p.im1 - a.im1).multiply(l.re2, l.im2);
		Complex dy = new Complex(p.re2 - a.re2, p.im2 - a.im2).multiply(l.re1, l.im1);
		return set(dx.subtract(dy));
	}

	/**
	 * The angle at b from a to c, with the points read as x + i*y: log((c - b) / (a - b)). Its
	 * imaginary part is the turning angle in (-pi, pi]. The points must have third entry 1.
	 */
	public Complex setAngleOf(Vec a, Vec b, Vec c) {
		// x + i·y for complex x and y: the real part is re1 - im2 and the imaginary part is im1 +
		// re2. Example: a = (1, 0), b = (0, 0), c = (0, 1) give log(i) = i·π/2.
		Complex u = new Complex(a.re1 - b.re1 - a.im2 + b.im2, a.im1 - b.im1 + a.re2 - b.re2);
		Complex w = new Complex(c.re1 - b.re1 - c.im2 + b.im2, c.im1 - b.im1 + c.re2 - b.re2);
		return setLog(w.divide(u));
	}

	// ---- values

	public Numeric copy() {
		// The copy has flag and format 0, as the copy constructor takes only re and im.
		return new Complex(this);
	}

	public String format(ValueFormat fmt) {
		return fmt.format(re, im);
	}

	public String format() {
		return ValueFormat.DEFAULT.format(re, im);
	}

	public String toString() {
		return format();
	}

	public String toPrintString() {
		return ValueFormat.TEXT.format(re, im);
	}
}
