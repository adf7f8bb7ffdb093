package de.telnetec.math;

import de.telnetec.geometry.ValueFormat;
import de.telnetec.geometry.formula.FormulaList;

/**
 * A 3x3 matrix of complex numbers: a projective transformation, a conic (symmetric) or a dual
 * conic. The fields reRC + i*imRC hold entry (r, c) of the matrix that maps a point v as
 * Vec.multiplyMatrixTransposed does (fields times the column v); Vec.multiplyMatrix and
 * Vec.transform multiply by the transpose. Most operations work in place and return this. flag
 * is nonzero when the matrix could not be computed.
 * <p>
 * The callers write and combine transformations in the transposed reading (points as rows,
 * p · M, so entry (r, c) of their M is the field pair reCR): setColumns, setRows, setEntries,
 * set with eighteen numbers and the constructors fill M, multiply appends a map (this · m of M,
 * that is m · this of the fields) and setDiagonal sets a diagonal M. setAdjoint and setInverse
 * give the transposed adjugate and inverse, so the inverse of a point map is its map of lines
 * (Transform maps lines with it), and invert() transposes. The callers that prove it: Transform
 * maps points with forward, lines with inverse and conics by inverse^T·C·inverse in that order;
 * TrTranslationPP, TrRotationPNumb (conjugation C, D, B) and TrProjection build forward so;
 * Basis, TrRotationLL, PolygonMP and TrRotationPNumb build a frame from setColumns, the
 * coordinates of the fourth point and setDiagonal; TrCompose composes point mappings from the
 * rows of setRows; LineByFixedAngle, EuclideanBasis and MatrixStack take invert() as the
 * transpose of a cross matrix or of a frame. get, put, toValue and format show the fields as
 * they stand (the map as it acts on columns, which is what the scripts read).
 */
public class Matrix implements Assignable {
	/**
	 * parts() lists these fields row by row of the fields. Entry (r, c) has its re at index 6r +
	 * 2c and its im one after; re12 is at index 10.
	 */
	public double re00, im00, re01, im01, re02, im02;
	public double re10, im10, re11, im11, re12, im12;
	public double re20, im20, re21, im21, re22, im22;
	public int flag;
	/**
	 * What kind of conic the matrix holds, for the elements that draw it: 0 for a plain conic,
	 * nonzero for one that has a radius.
	 */
	public int kind;

	/**
	 * Shared: it must never be changed in place. reset copies from it.
	 */
	public static final Matrix IDENTITY = new Matrix(1, 0, 0, 0, 1, 0, 0, 0, 1);
	/**
	 * Shared like IDENTITY; copy it before any in-place operation.
	 */
	public static final Matrix ZERO = new Matrix();

	public Matrix() {
	}

	/**
	 * The real symmetric matrix with diagonal (d0, d1, d2) and off-diagonal entries e01, e02 and
	 * e12, such as the fundamental conic (1, 1, -1, 0, 0, 0) of the hyperbolic plane.
	 */
	public Matrix(double d0, double d1, double d2, double e01, double e02, double e12) {
		re00 = d0;
		re11 = d1;
		re22 = d2;
		// The matrix is symmetric, so the fields and the transposed reading of the callers agree.
		re01 = re10 = e01;
		re02 = re20 = e02;
		re12 = re21 = e12;
	}

	/**
	 * A real matrix, row by row of the callers' reading (column by column of the fields).
	 */
	public Matrix(double a00, double a01, double a02, double a10, double a11, double a12,
			double a20, double a21, double a22) {
		// Transposed into the fields: a01 goes to re10, a10 to re01.
		re00 = a00; re10 = a01; re20 = a02;
		re01 = a10; re11 = a11; re21 = a12;
		re02 = a20; re12 = a21; re22 = a22;
	}

	public Matrix(Complex c00, Complex c01, Complex c02, Complex c10, Complex c11, Complex c12,
			Complex c20, Complex c21, Complex c22) {
		setRows(c00, c01, c02, c10, c11, c12, c20, c21, c22);
	}

	/**
	 * The matrix with rows a, b and c (the columns of the fields).
	 */
	public Matrix(Vec a, Vec b, Vec c) {
		setColumn(0, a);
		setColumn(1, b);
		setColumn(2, c);
	}

	// ---- entries

	private double[] parts() {
		// Builds a new array on every call. get, put and the row and column helpers each allocate
		// one and write back through setParts.
		return new double[] { re00, im00, re01, im01, re02, im02, re10, im10, re11, im11, re12,
				im12, re20, im20, re21, im21, re22, im22 };
	}

	private Matrix setParts(double[] p) {
		re00 = p[0]; im00 = p[1]; re01 = p[2]; im01 = p[3]; re02 = p[4]; im02 = p[5];
		re10 = p[6]; im10 = p[7]; re11 = p[8]; im11 = p[9]; re12 = p[10]; im12 = p[11];
		re20 = p[12]; im20 = p[13]; re21 = p[14]; im21 = p[15]; re22 = p[16]; im22 = p[17];
		return this;
	}

	public Complex get(int r, int c) {
		double[] p = parts();
		// There is no range check. get(0, 3) reads index 6, which is entry (1, 0); larger indices
		// throw ArrayIndexOutOfBoundsException.
		return new Complex(p[6 * r + 2 * c], p[6 * r + 2 * c + 1]);
	}

	public void put(int r, int c, double re, double im) {
		double[] p = parts();
		p[6 * r + 2 * c] = re;
		p[6 * r + 2 * c + 1] = im;
		setParts(p);
	}

	private Vec row(int r) {
		double[] p = parts();
		return new Vec().setComplex6(p[6 * r], p[6 * r + 1], p[6 * r + 2], p[6 * r + 3],
				p[6 * r + 4], p[6 * r + 5]);
	}

	private Vec column(int c) {
		double[] p = parts();
		return new Vec().setComplex6(p[2 * c], p[2 * c + 1], p[6 + 2 * c], p[7 + 2 * c],
				p[12 + 2 * c], p[13 + 2 * c]);
	}

	private void setRow(int r, Vec v) {
		double[] p = parts();
		p[6 * r] = v.re1; p[6 * r + 1] = v.im1;
		p[6 * r + 2] = v.re2; p[6 * r + 3] = v.im2;
		p[6 * r + 4] = v.re3; p[6 * r + 5] = v.im3;
		setParts(p);
	}

	private void setColumn(int c, Vec v) {
		double[] p = parts();
		p[2 * c] = v.re1; p[2 * c + 1] = v.im1;
		p[6 + 2 * c] = v.re2; p[7 + 2 * c] = v.im2;
		p[12 + 2 * c] = v.re3; p[13 + 2 * c] = v.im3;
		setParts(p);
	}

	// ---- setting

	/**
	 * Eighteen numbers: re and im of each entry, row by row.
	 */
	public Matrix assign(double r00, double i00, double r01, double i01, double r02, double i02,
			double r10, double i10, double r11, double i11, double r12, double i12,
			double r20, double i20, double r21, double i21, double r22, double i22) {
		return setParts(new double[] { r00, i00, r01, i01, r02, i02, r10, i10, r11, i11, r12,
				i12, r20, i20, r21, i21, r22, i22 });
	}

	/**
	 * Eighteen numbers, re and im of each entry row by row of the callers' reading (column by
	 * column of the fields: PointMapping's two line maps, read back through invert()).
	 */
	public Matrix set(double r00, double i00, double r01, double i01, double r02, double i02,
			double r10, double i10, double r11, double i11, double r12, double i12,
			double r20, double i20, double r21, double i21, double r22, double i22) {
		// Swaps rows and columns, so the fields get the transpose of what the caller wrote.
		return assign(r00, i00, r10, i10, r20, i20, r01, i01, r11, i11, r21, i21, r02, i02,
				r12, i12, r22, i22);
	}

	/**
	 * Row by row of the callers' reading, the columns of the fields (TrMoebius, TrReflection and
	 * TrCompose read a point mapping's 2x2 blocks so, TrRotationPNumb its rotation).
	 */
	public Matrix setRows(Complex c00, Complex c01, Complex c02, Complex c10, Complex c11,
			Complex c12, Complex c20, Complex c21, Complex c22) {
		return assign(c00.re, c00.im, c10.re, c10.im, c20.re, c20.im, c01.re, c01.im, c11.re,
				c11.im, c21.re, c21.im, c02.re, c02.im, c12.re, c12.im, c22.re, c22.im);
	}

	public Matrix setEntries(Complex c00, Complex c01, Complex c02, Complex c10, Complex c11,
			Complex c12, Complex c20, Complex c21, Complex c22) {
		return setRows(c00, c01, c02, c10, c11, c12, c20, c21, c22);
	}

	public Matrix assign(Matrix m) {
		// flag and kind travel with the entries, so a copy keeps both the invalid mark and the
		// conic kind.
		flag = m.flag;
		kind = m.kind;
		return setParts(m.parts());
	}

	public void assign(Assignable m) {
		assign((Matrix) m);
	}

	public Assignable getCopy() {
		return copy();
	}

	public Matrix copyFrom(Matrix m) {
		return assign(m);
	}

	public Matrix set(Matrix m) {
		return assign(m);
	}

	public Matrix setFrom(Matrix m) {
		return assign(m);
	}

	public Matrix setTo(Matrix m) {
		return assign(m);
	}

	public Matrix setFromMatrix(Matrix m) {
		return assign(m);
	}

	public Matrix copy() {
		return new Matrix().assign(this);
	}

	/**
	 * Back to the identity, valid.
	 */
	public Matrix reset() {
		flag = 0;
		// assign also takes the flag and kind of IDENTITY, both 0.
		return assign(IDENTITY);
	}

	/**
	 * Resets a matrix handed back after temporary use.
	 */
	public void release() {
		reset();
	}

	public void setFlag(int f) {
		flag = f;
	}

	public void setState(int f) {
		flag = f;
	}

	public boolean isValid() {
		return flag == 0;
	}

	public boolean isIdentity() {
		return equalsMatrix(IDENTITY);
	}

	/**
	 * The columns a, b and c of the callers' reading, the rows of the fields: a frame of points
	 * whose setAdjoint, applied with multiplyMatrixTransposed, gives a point's coordinates in it.
	 */
	public Matrix setColumns(Vec a, Vec b, Vec c) {
		setRow(0, a);
		setRow(1, b);
		setRow(2, c);
		return this;
	}

	/**
	 * The diagonal matrix diag(v), the old entries dropped: the scale of each frame point
	 * (TrProjection's name for setDiagonal).
	 */
	public Matrix scaleColumns(Vec v) {
		// The diagonal is written row by row of the fields. A diagonal matrix is its own
		// transpose, so both readings agree.
		return assign(v.re1, v.im1, 0, 0, 0, 0, 0, 0, v.re2, v.im2, 0, 0, 0, 0, 0, 0, v.re3, v.im3);
	}

	public Matrix setDiagonal(Vec v) {
		return scaleColumns(v);
	}

	/**
	 * Every column scaled to length 1.
	 */
	public Matrix normalizeColumns() {
		for (int c = 0; c < 3; c++)
			setColumn(c, column(c).normalize());
		return this;
	}

	/**
	 * a · b^T.
	 */
	public Matrix outer(Vec a, Vec b) {
		Complex[] x = { new Complex(a.re1, a.im1), new Complex(a.re2, a.im2), new Complex(a.re3, a.im3) };
		// Row r of the fields is a_r times b.
		for (int r = 0; r < 3; r++)
			setRow(r, new Vec(b).multiplyComplex(x[r]));
		return this;
	}

	/**
	 * The degenerate conic of the lines a and b (see setFromPair): Transform.computeMatrix
	 * combines two such pairs into the circle through three points, which must be symmetric.
	 */
	public Matrix setFromVectors(Vec a, Vec b) {
		return setFromPair(a, b);
	}

	/**
	 * a · b^T + b · a^T, the degenerate conic of two lines (or the dual conic of two points).
	 */
	public Matrix setFromPair(Vec a, Vec b) {
		// The temporary keeps b · a^T before outer(a, b) overwrites this. The sum is symmetric.
		Matrix t = new Matrix().outer(b, a);
		return outer(a, b).add(t);
	}

	/**
	 * The cross product matrix of v: this · w = v × w.
	 */
	public Matrix setCrossMatrix(Vec v) {
		// Row 0 is (0, -v3, v2), since (v × w)_1 = v2·w3 - v3·w2. Example: v = (0, 0, 1) turns w =
		// (1, 0, 0) into (0, 1, 0).
		return assign(0, 0, -v.re3, -v.im3, v.re2, v.im2,
				v.re3, v.im3, 0, 0, -v.re1, -v.im1,
				-v.re2, -v.im2, v.re1, v.im1, 0, 0);
	}

	public Matrix crossOperator(Vec v) {
		return setCrossMatrix(v);
	}

	/**
	 * The cross matrix of v, as LineByFixedAngle takes the lines through a point: it is followed
	 * by invert() (the transpose), the dual conic, the cross matrix and transformBy, the steps
	 * of OtherIntersectionCL.
	 */
	public Matrix setTranslation(Vec v) {
		return setCrossMatrix(v);
	}

	/**
	 * The cross matrix of the point v, as for the pair of tangents from v: M^T · dual · M.
	 */
	public Matrix setFromVector(Vec v) {
		return setCrossMatrix(v);
	}

	public Matrix setFromVec(Vec v) {
		return setCrossMatrix(v);
	}

	// ---- arithmetic

	public Matrix add(Matrix m) {
		double[] p = parts(), q = m.parts();
		for (int k = 0; k < 18; k++)
			p[k] += q[k];
		return setParts(p);
	}

	public Matrix scale(double d) {
		double[] p = parts();
		for (int k = 0; k < 18; k++)
			p[k] *= d;
		return setParts(p);
	}

	public Matrix scale(Complex c) {
		double[] p = parts();
		for (int k = 0; k < 18; k += 2) {
			// The old real part stays in p[k] until the new imaginary part has been computed from
			// it.
			double r = p[k] * c.re - p[k + 1] * c.im;
			p[k + 1] = p[k] * c.im + p[k + 1] * c.re;
			p[k] = r;
		}
		return setParts(p);
	}

	public Matrix scale(double re, double im) {
		return scale(new Complex(re, im));
	}

	public Matrix scaleBy(Complex c) {
		return scale(c);
	}

	public Matrix multiplyScalar(Complex c) {
		return scale(c);
	}

	/**
	 * this - c·I, as for the eigenvectors of the eigenvalue c.
	 */
	public Matrix subDiag(Complex c) {
		re00 -= c.re; im00 -= c.im;
		re11 -= c.re; im11 -= c.im;
		re22 -= c.re; im22 -= c.im;
		return this;
	}

	/**
	 * this = a · b; a or b may be this.
	 */
	public Matrix setProduct(Matrix a, Matrix b) {
		// Builds the product in a temporary, so a or b may be this.
		Matrix r = new Matrix();
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++) {
				Complex s = new Complex();
				for (int k = 0; k < 3; k++)
					s.add(a.get(i, k).multiply(b.get(k, j)));
				r.put(i, j, s.re, s.im);
			}
		return setParts(r.parts());
	}

	/**
	 * this = this · m of the callers' reading, that is m · this of the fields: the map m
	 * follows the map this (TrRotationPNumb's conjugation C, D, B; Transform's conics).
	 */
	public Matrix multiply(Matrix m) {
		// setProduct(m, this) in the fields is this · m in the callers' reading. Swapping the
		// arguments reverses the order of the maps.
		return setProduct(m, this);
	}

	public Matrix mul(Matrix m) {
		return multiply(m);
	}

	public Matrix multiplyBy(Matrix m) {
		return multiply(m);
	}

	/**
	 * LineByFixedAngle's name for reduceWith (the same steps as OtherIntersectionCL).
	 */
	public Matrix transformBy(Matrix m) {
		return reduceWith(m);
	}

	public Matrix transpose() {
		double[] p = parts();
		double[] q = p.clone();
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++) {
				// Reads from p and writes into the copy q, so no entry is overwritten before it is
				// read.
				q[6 * i + 2 * j] = p[6 * j + 2 * i];
				q[6 * i + 2 * j + 1] = p[6 * j + 2 * i + 1];
			}
		return setParts(q);
	}

	public Matrix t() {
		return transpose();
	}

	/**
	 * (this + this^T) / 2.
	 */
	public Matrix symmetrize() {
		Matrix t = copy().transpose();
		return add(t).scale(0.5);
	}

	/**
	 * The transposed adjugate of m (the matrix of cofactors): adj(m)^T · m^T = det(m) · I. m
	 * may be this. For a symmetric m (a conic) it is the adjugate.
	 */
	public Matrix setAdjoint(Matrix m) {
		// All three rows are read before any write, so m may be this.
		Vec r0 = m.row(0), r1 = m.row(1), r2 = m.row(2);
		// The cross products of pairs of rows are the rows of cofactors: r1 × r2 gives the
		// cofactors of row 0.
		Vec c0 = new Vec().setCross(r1, r2);
		Vec c1 = new Vec().setCross(r2, r0);
		Vec c2 = new Vec().setCross(r0, r1);
		// The flag is taken from m; kind stays as it was.
		flag = m.flag;
		setRow(0, c0);
		setRow(1, c1);
		setRow(2, c2);
		return this;
	}

	public Matrix adjoint() {
		return setAdjoint(this);
	}

	public Matrix adjoint(Matrix m) {
		return setAdjoint(m);
	}

	public Matrix assignAdjoint(Matrix m) {
		return setAdjoint(m);
	}

	public Complex det() {
		return new Complex().setDeterminant(this);
	}

	public double determinant() {
		return det().re;
	}

	/**
	 * this = (m^-1)^T, the map of lines of the point map m; a singular m is marked invalid.
	 */
	public Matrix setInverse(Matrix m) {
		// The determinant must be computed before setAdjoint overwrites the fields, since m may be
		// this.
		Complex d = new Complex().setDeterminant(m);
		setAdjoint(m);
		// Only an exact zero counts as singular. A nearly singular m gets huge entries and stays
		// valid.
		if (d.isZero()) {
			flag = 1;
			return this;
		}
		return scale(new Complex(1.0, 0.0).divide(d));
	}

	/**
	 * The transpose (see the class comment).
	 */
	public Matrix invert() {
		return transpose();
	}

	/**
	 * The Euclidean length over all entries (the Frobenius norm).
	 */
	public double norm() {
		double n = 0.0;
		for (double x : parts())
			n += x * x;
		return Math.sqrt(n);
	}

	/**
	 * Scales to Euclidean length 1 over all entries; a projective object keeps its meaning. The
	 * zero matrix is marked invalid.
	 */
	public Matrix normalize() {
		double n = 0.0;
		for (double x : parts())
			n += x * x;
		// Only the flag is set; the entries stay zero. No method here clears the flag except reset
		// and assign.
		if (n == 0.0) {
			flag = 1;
			return this;
		}
		return scale(1.0 / Math.sqrt(n));
	}

	/**
	 * Divides by the entry of largest modulus, which becomes 1.
	 */
	public Matrix normalizeMax() {
		double[] p = parts();
		int best = 0;
		// Compares squared moduli. On a tie the first entry in field order wins.
		for (int k = 2; k < 18; k += 2)
			if (p[k] * p[k] + p[k + 1] * p[k + 1] > p[best] * p[best] + p[best + 1] * p[best + 1])
				best = k;
		Complex c = new Complex(p[best], p[best + 1]);
		if (c.isZero()) {
			flag = 1;
			return this;
		}
		return scale(new Complex(1.0, 0.0).divide(c));
	}

	public Matrix normalizeLargest() {
		return normalizeMax();
	}

	/**
	 * Mirrors the y axis: (x, y, z) -> (x, -y, z) on both sides, so the middle row and column
	 * change sign.
	 */
	public Matrix flipY() {
		// f is its own transpose and inverse, so f · this · f is the same map in either reading.
		Matrix f = new Matrix(1, 0, 0, 0, -1, 0, 0, 0, 1);
		Matrix r = new Matrix().setProduct(f, this);
		return setProduct(r, f);
	}

	// ---- comparing

	public boolean equalsMatrix(Matrix m) {
		// Arrays.equals compares doubles as Double.equals does: 0.0 and -0.0 differ, and NaN
		// equals NaN.
		return java.util.Arrays.equals(parts(), m.parts());
	}

	/**
	 * Equal up to a complex factor: both normalized to the largest entry, the entries differ by
	 * less than 1e-7.
	 */
	public boolean isAlmostEqual(Matrix m) {
		// Both sides are copies, so neither matrix changes. Normalizing to the largest entry
		// removes the complex factor before the comparison.
		double[] p = copy().normalizeMax().parts(), q = m.copy().normalizeMax().parts();
		double d = 0.0;
		for (int k = 0; k < 18; k++)
			d += (p[k] - q[k]) * (p[k] - q[k]);
		return d < 1e-14;
	}

	public boolean sameAs(Matrix m) {
		return isAlmostEqual(m);
	}

	public boolean approxEquals(Matrix m) {
		return isAlmostEqual(m);
	}

	public boolean isEqualTo(Matrix m) {
		return isAlmostEqual(m);
	}

	public boolean isReal() {
		return isAlmostReal();
	}

	public boolean isAlmostReal() {
		double[] p = parts();
		double re = 0.0, im = 0.0;
		for (int k = 0; k < 18; k += 2) {
			re += p[k] * p[k];
			im += p[k + 1] * p[k + 1];
		}
		// True when the imaginary parts carry at most 1e-12 of the squared size of the real parts.
		// The zero matrix passes, as 0 <= 0.
		return im <= 1e-12 * re;
	}

	// ---- conics

	/**
	 * Splits a rank 1 matrix a · b^T into a and b, read from the column and the row of its entry
	 * of largest modulus.
	 */
	public void assignVecsFromRank1Matrix(Vec a, Vec b) {
		double[] p = parts();
		int best = 0;
		for (int k = 2; k < 18; k += 2)
			if (p[k] * p[k] + p[k + 1] * p[k + 1] > p[best] * p[best] + p[best + 1] * p[best + 1])
				best = k;
		// From the array index to the entry: best = 10 gives r = 1 and c = 2.
		int r = best / 6, c = (best % 6) / 2;
		a.copyFrom(column(c));
		b.copyFrom(row(r));
		// The flag of this matrix goes to both vectors, replacing theirs.
		a.flag = flag;
		b.flag = flag;
	}

	/**
	 * For this = M_l^T · A · M_l, with M_l the cross matrix of the line l, adds alpha · M_l so
	 * that the sum has rank 1. alpha comes from the 2x2 minor left by the largest entry of l.
	 */
	public Matrix makeRank1(Vec l) {
		int k = l.dominantIndex() - 1;
		int i = (k + 1) % 3, j = (k + 2) % 3;
		// The 2x2 minor of rows and columns i and j, the entries left out by the largest entry k
		// of l.
		Complex minor = get(i, i).multiply(get(j, j)).subtract(get(i, j).multiply(get(j, i)));
		Complex lk = k == 0 ? new Complex(l.re1, l.im1)
				: k == 1 ? new Complex(l.re2, l.im2) : new Complex(l.re3, l.im3);
		// The other sign of the root gives the transpose of the rank 1 matrix, since M_l is
		// antisymmetric. That would swap p and q.
		Complex alpha = minor.negate().sqrt().divide(lk);
		Matrix m = new Matrix().setCrossMatrix(l).scale(alpha);
		return add(m);
	}

	/**
	 * makeRank1 for the line whose cross matrix is ml; see reduceWith.
	 */
	public Matrix makeRank1(Matrix ml) {
		return reduceWith(ml);
	}

	/**
	 * The two points where the line l meets this conic; they are complex when the line misses
	 * it. The conic is unchanged.
	 */
	public void intersectConicWithLine(Vec l, Vec p, Vec q) {
		Matrix ml = new Matrix().setCrossMatrix(l);
		Matrix b = new Matrix().assign(ml).transpose();
		// b holds M_l^T, then M_l^T · this, then M_l^T · this · M_l; setProduct takes b as an
		// argument safely.
		b.setProduct(b, this).setProduct(b, ml);
		b.makeRank1(l);
		// The flag is set before the split, so p and q carry the flags of the conic and the line.
		b.flag = flag | l.flag;
		b.assignVecsFromRank1Matrix(p, q);
	}

	public void intersectLine(Vec l, Vec p, Vec q) {
		intersectConicWithLine(l, p, q);
	}

	public void intersect(Vec l, Vec p, Vec q) {
		intersectConicWithLine(l, p, q);
	}

	/**
	 * Splits a degenerate conic g·h^T + h·g^T into the lines g and h: with B = adj(this) and its
	 * largest diagonal entry B_ii, p = B_i / sqrt(-B_ii) is the common point, and this + M_p has
	 * rank 1.
	 */
	public void splitDegenerate(Vec g, Vec h) {
		// Works on a copy, so this conic stays unchanged.
		copy().makeRank1().assignVecsFromRank1Matrix(g, h);
	}

	/**
	 * For a degenerate conic g·h^T + h·g^T: adds M_p, p the common point of g and h, which leaves
	 * the rank 1 matrix that assignVecsFromRank1Matrix splits (see splitDegenerate).
	 */
	public Matrix makeRank1() {
		Matrix b = new Matrix().setAdjoint(this);
		int i = 0;
		for (int k = 1; k < 3; k++)
			if (b.get(k, k).abs2() > b.get(i, i).abs2())
				i = k;
		Complex beta = b.get(i, i).negate().sqrt();
		if (!beta.isZero()) {
			Vec p = b.column(i).multiplyComplex(new Complex(1.0, 0.0).divide(beta));
			add(new Matrix().setCrossMatrix(p));
		}
		return this;
	}

	public void splitIntoLines(Vec g, Vec h) {
		splitDegenerate(g, h);
	}

	/**
	 * The three eigenvalues, the roots of det(this - x·I).
	 */
	public void eigenValues(Complex e1, Complex e2, Complex e3) {
		Complex tr = get(0, 0).add(get(1, 1)).add(get(2, 2));
		Complex minors = new Complex();
		for (int k = 0; k < 3; k++) {
			int i = (k + 1) % 3, j = (k + 2) % 3;
			minors.add(get(i, i).multiply(get(j, j)).subtract(get(i, j).multiply(get(j, i))));
		}
		Complex d = det();
		// x^3 - tr x^2 + minors x - det = 0
		Vec cubic = new Vec().setFromFourComplex(new Complex(1.0, 0.0), tr.negate(), minors,
				d.negate());
		e1.setCubicRoot(cubic, 0);
		e2.setCubicRoot(cubic, 1);
		e3.setCubicRoot(cubic, 2);
	}

	/**
	 * The four points of this conic and the conic c: a degenerate conic of their pencil is split
	 * into two lines, and each line is intersected with this conic.
	 */
	public void intersectConicWithConic(Matrix c, Vec p1, Vec p2, Vec p3, Vec p4) {
		Complex detA = new Complex().setDeterminant(this);
		Complex detB = new Complex().setDeterminant(c);
		// ab and ba are the coefficients of s²t and st² for det(s·this + t·c), in the order
		// setCubic takes them.
		Complex ab = new Complex().setMixedInvariant(c, this);
		Complex ba = new Complex().setMixedInvariant(this, c);
		Vec cubic = new Vec().setCubic(detA, ab, ba, detB);
		Complex root = new Complex().setCubicRoot(cubic, 0);
		// A root λ of the cubic makes λ·this + c degenerate, a pair of lines through the four
		// common points. Normalizing keeps its entries of moderate size for the split.
		Matrix pencil = copy().scale(root).add(c).normalize();
		Vec g = new Vec(), h = new Vec();
		pencil.splitDegenerate(g, h);
		intersectConicWithLine(g, p1, p2);
		intersectConicWithLine(h, p3, p4);
	}

	/**
	 * Two circles meet on their radical line: the difference of the two matrices, each scaled by
	 * the leading coefficient of the other, is that line doubled with the line at infinity.
	 */
	public void intersectCircleWithCircle(Matrix c, Vec p, Vec q) {
		Complex a = new Complex().setLeadingCoefficient(c);
		Complex b = new Complex().setLeadingCoefficient(this);
		Vec l = new Vec().setFromMatrix(this).multiplyComplex(a);
		l.subtract(new Vec().setFromMatrix(c).multiplyComplex(b));
		l.re1 *= 0.5;
		l.im1 *= 0.5;
		l.re2 *= 0.5;
		l.im2 *= 0.5;
		intersectConicWithLine(l, p, q);
	}

	// ---- pencils and transforms

	/**
	 * The conic of the pencil a, b that passes through p: (p·b·p) a - (p·a·p) b. With a the
	 * tangents from a centre and b the fundamental conic this is the circle about that centre
	 * through p.
	 */
	public Matrix fit(Matrix a, Matrix b, Vec p) {
		// The result passes through p: p·(pbp·a - pap·b)·p = pbp·pap - pap·pbp = 0, with pap taken
		// before the sign change.
		Complex pbp = new Complex().setConicValue(b, p);
		Complex pap = new Complex().setConicValue(a, p).negate();
		Matrix t = b.copy().scale(pap);
		assign(a).scale(pbp).add(t);
		// The flags of a, b and p replace whatever assign(a) copied.
		flag = a.flag | b.flag | p.flag;
		return this;
	}

	public Matrix setMapped(Matrix a, Matrix b, Vec p) {
		return fit(a, b, p);
	}

	public Matrix compose(Matrix a, Matrix b, Vec p) {
		return fit(a, b, p);
	}

	/**
	 * this = M_l^T · c · M_l with M_l the cross matrix of the line l: the conic c seen along l,
	 * a matrix of rank 2 built from the two points where l meets c.
	 */
	public Matrix setTransformed(Matrix c, Vec l) {
		Matrix ml = new Matrix().setCrossMatrix(l);
		Matrix r = new Matrix().assign(ml).transpose();
		// r goes from M_l^T to M_l^T · c and then M_l^T · c · M_l; setProduct lets r be an
		// argument.
		r.setProduct(r, c).setProduct(r, ml);
		assign(r);
		flag = c.flag | l.flag;
		return this;
	}

	/**
	 * For this = M_l^T · A · M_l, with ml the cross matrix M_l of a line l, adds the multiple of
	 * ml that leaves rank 1 (see makeRank1).
	 */
	public Matrix reduceWith(Matrix ml) {
		// Reads l back from the cross matrix: re21 = l1, re02 = l2 and re10 = l3, as
		// setCrossMatrix writes them.
		Vec l = new Vec().setComplex6(ml.re21, ml.im21, ml.re02, ml.im02, ml.re10, ml.im10);
		return makeRank1(l);
	}

	/**
	 * The two points where the line l meets this conic (the same as intersectConicWithLine).
	 */
	public void decompose(Vec l, Vec p, Vec q) {
		intersectConicWithLine(l, p, q);
	}

	public void computeBasis(Vec l, Vec p, Vec q) {
		intersectConicWithLine(l, p, q);
	}

	/**
	 * With this a dual conic: the two lines through the point p that touch the conic.
	 */
	public void computeDirections(Vec p, Vec g, Vec h) {
		intersectConicWithLine(p, g, h);
	}

	/**
	 * Splits the degenerate matrix into its two vectors a and b (see splitDegenerate).
	 */
	public void applyTo(Vec a, Vec b) {
		splitDegenerate(a, b);
	}

	public void splitLines(Vec g, Vec h) {
		splitDegenerate(g, h);
	}

	/**
	 * Two distinct points p and q on the line l: l crossed with the two unit vectors other than
	 * the one of its largest entry.
	 */
	public void pointsOnLine(Vec l, Vec p, Vec q) {
		int k = l.dominantIndex() - 1;
		Vec[] units = { Vec.UNIT_X, Vec.UNIT_Y, Vec.UNIT_Z };
		// l × e is zero only when l is parallel to e. The unit vector of the largest entry is
		// skipped, so a nonzero l never is parallel to the other two.
		p.setCross(l, units[(k + 1) % 3]);
		q.setCross(l, units[(k + 2) % 3]);
		p.flag = l.flag;
		q.flag = l.flag;
	}

	// ---- text

	public String format() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int r = 0; r < 3; r++) {
			if (r > 0)
				sb.append(",");
			sb.append("[");
			for (int c = 0; c < 3; c++) {
				if (c > 0)
					sb.append(",");
				// Shows the fields as they stand, not the transposed reading of the callers.
				Complex e = get(r, c);
				sb.append(ValueFormat.DEFAULT.format(e.re, e.im));
			}
			sb.append("]");
		}
		sb.append("]");
		return sb.toString();
	}

	/**
	 * The matrix as a script value: the list of its three rows.
	 */
	public FormulaList toValue() {
		FormulaList rows = new FormulaList();
		for (int r = 0; r < 3; r++) {
			FormulaList row = new FormulaList();
			for (int c = 0; c < 3; c++)
				row.add(get(r, c));
			rows.add(row);
		}
		return rows;
	}

	public String toPrintString() {
		return format();
	}

	public String toString() {
		return format();
	}
}
