package de.telnetec.math;

import de.telnetec.geometry.formula.FormulaList;

/**
 * The arithmetic of the script values (VectorValue): numbers, lists of numbers and lists of
 * lists, and point vectors, which count as the list of their three entries. An operation on
 * values it does not fit gives Undefined.VALUE. The arguments are never changed.
 */
public class Arithmetic {

	private Arithmetic() {
	}

	/**
	 * a + b: of two numbers, or item by item of two lists of the same shape.
	 */
	public static VectorValue add(Numeric a, Numeric b) {
		Complex p = number(a), q = number(b);
		// Complex arithmetic works in place, so the result is built on a copy to leave the
		// arguments unchanged.
		if (p != null && q != null)
			return new Complex(p).add(q);
		FormulaList l = list(a), m = list(b);
		if (l != null && m != null)
			return value(FormulaList.sum(l, m));
		return Undefined.VALUE;
	}

	/**
	 * a - b, like add.
	 */
	public static VectorValue difference(Numeric a, Numeric b) {
		Complex p = number(a), q = number(b);
		if (p != null && q != null)
			return new Complex(p).subtract(q);
		FormulaList l = list(a), m = list(b);
		if (l != null && m != null)
			return value(FormulaList.subtract(l, m));
		return Undefined.VALUE;
	}

	/**
	 * a · b: of two numbers, a number and a list (every item scaled), two number lists of the
	 * same length (their scalar product), or a matrix (a list of number rows of one length) and a
	 * number list or another matrix (the matrix product; a list stands as a column on the right
	 * and as a row on the left). `*` and the product folds use it.
	 */
	public static VectorValue multiply(Numeric a, Numeric b) {
		Complex p = number(a), q = number(b);
		if (p != null && q != null)
			return new Complex(p).multiply(q);
		FormulaList l = list(a), m = list(b);
		if (p != null && m != null)
			return scaled(m, p);
		if (l != null && q != null)
			return scaled(l, q);
		if (l == null || m == null)
			return Undefined.VALUE;
		boolean rows = l.isMatrix(), cols = m.isMatrix();
		if (!rows && !cols)
			return value(FormulaList.innerProduct(l, m));
		// A plain list on the left counts as one row, and the column count comes from the first
		// row of the right matrix.
		int nr = rows ? l.size() : 1, nc = cols ? ((FormulaList) m.get(0)).size() : 1;
		FormulaList r = new FormulaList();
		for (int i = 0; i < nr; i++) {
			FormulaList row = rows ? (FormulaList) l.get(i) : l, line = new FormulaList();
			for (int j = 0; j < nc; j++) {
				Numeric x = FormulaList.innerProduct(row, cols ? column(m, j) : m);
				// A non-number inner product, for example from rows of unequal length, makes the
				// whole product undefined.
				if (x.getType() != 2)
					return Undefined.VALUE;
				line.add(x);
			}
			// Row times matrix returns a flat list, so [1,2]·[[1,0],[0,1]] gives [1,2].
			if (!rows)
				return value(line);
			// With a plain list on the right, each line holds one entry, so matrix times vector
			// gives a flat list.
			r.add(cols ? line : line.get(0));
		}
		return value(r);
	}

	/**
	 * The cross product of two vectors of three numbers.
	 */
	public static VectorValue cross(Numeric a, Numeric b) {
		Vec u = vector3(a), v = vector3(b);
		if (u == null || v == null)
			return Undefined.VALUE;
		Vec w = new Vec().setCross(u, v);
		FormulaList r = new FormulaList();
		r.add(new Complex(w.re1, w.im1));
		r.add(new Complex(w.re2, w.im2));
		r.add(new Complex(w.re3, w.im3));
		return value(r);
	}

	/**
	 * 1/a of a number, the inverse matrix of a square matrix; undefined for a zero number or a
	 * singular matrix.
	 */
	public static VectorValue invert(Numeric a) {
		Complex p = number(a);
		if (p != null)
			return p.isZero() ? (VectorValue) Undefined.VALUE : new Complex(p).reciprocal();
		FormulaList l = list(a);
		if (l == null || !l.isMatrix() || ((FormulaList) l.get(0)).size() != l.size())
			return Undefined.VALUE;
		int n = l.size();
		// Gauss-Jordan on [m | 1] with the pivot of largest modulus in each column
		Complex[][] m = new Complex[n][2 * n];
		// Each entry is copied because the elimination changes entries in place.
		for (int i = 0; i < n; i++)
			for (int j = 0; j < 2 * n; j++)
				m[i][j] = j < n ? new Complex((Complex) ((FormulaList) l.get(i)).get(j))
						: new Complex(i == j - n ? 1.0 : 0.0);
		for (int c = 0; c < n; c++) {
			int best = c;
			for (int i = c + 1; i < n; i++)
				if (m[i][c].abs2() > m[best][c].abs2())
					best = i;
			// A squared modulus below 1e-24 means the pivot's modulus is below 1e-12, and the
			// matrix counts as singular.
			if (m[best][c].abs2() < 1e-24)
				return Undefined.VALUE;
			Complex[] t = m[c];
			m[c] = m[best];
			m[best] = t;
			// The pivot is copied because the loop divides m[c][c] itself partway through.
			Complex piv = new Complex(m[c][c]);
			for (int j = 0; j < 2 * n; j++)
				m[c][j].divide(piv);
			for (int i = 0; i < n; i++) {
				if (i == c)
					continue;
				// The factor is copied because m[i][c] is overwritten within this loop.
				Complex f = new Complex(m[i][c]);
				for (int j = 0; j < 2 * n; j++)
					m[i][j].subtract(new Complex(m[c][j]).multiply(f));
			}
		}
		FormulaList r = new FormulaList();
		for (int i = 0; i < n; i++) {
			FormulaList row = new FormulaList();
			for (int j = 0; j < n; j++)
				row.add(m[i][n + j]);
			r.add(row);
		}
		return value(r);
	}

	/**
	 * An independent copy of a; a value of another kind (a text, an element) is its own copy.
	 */
	public static Numeric copy(Numeric a) {
		// A vector's copy comes back as a list of its three entries, not as a Vec.
		if (a instanceof Vec)
			return value(((Vec) a).toFormula());
		return a.copy();
	}

	// ---- helpers

	private static Complex number(Numeric n) {
		return n.getType() == 2 && n instanceof Complex ? (Complex) n : null;
	}

	private static FormulaList list(Numeric n) {
		if (n instanceof Vec)
			return ((Vec) n).toFormula();
		return n.getType() == 14 ? (FormulaList) n : null;
	}

	private static FormulaList column(FormulaList m, int j) {
		FormulaList c = new FormulaList();
		for (int k = 0; k < m.size(); k++)
			c.add(((FormulaList) m.get(k)).get(j));
		return c;
	}

	private static Vec vector3(Numeric n) {
		if (n instanceof Vec)
			return (Vec) n;
		FormulaList l = list(n);
		if (l == null || l.size() != 3 || !l.isNumericVector())
			return null;
		Complex a = (Complex) l.get(0), b = (Complex) l.get(1), c = (Complex) l.get(2);
		return new Vec().setComplex3(a, b, c);
	}

	private static VectorValue scaled(FormulaList l, Complex z) {
		FormulaList r = new FormulaList();
		for (int i = 0; i < l.size(); i++) {
			// The recursion also scales nested lists, such as the rows of a matrix.
			VectorValue x = multiply(l.get(i), z);
			if (x == Undefined.VALUE)
				return Undefined.VALUE;
			r.add(x);
		}
		// The scaled list keeps the kind of the original list.
		r.kind = l.kind;
		return value(r);
	}

	/**
	 * A result of FormulaList's arithmetic (a list or the undefined value) as the VectorValue it
	 * is.
	 */
	private static VectorValue value(Numeric n) {
		return (VectorValue) n;
	}
}
