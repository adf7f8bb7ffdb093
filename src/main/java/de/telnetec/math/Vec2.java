package de.telnetec.math;

import de.telnetec.geometry.formula.FormulaList;

/**
 * A vector of two complex numbers (re1 + i*im1, re2 + i*im2), such as the two coordinates of a
 * point of the plane. flag is nonzero when the vector could not be computed.
 */
public class Vec2 {
	public double re1, im1, re2, im2;
	public int flag;

	public Vec2() {
	}

	public Vec2(double re1, double re2) {
		set(re1, re2);
	}

	public Vec2 set(double re1, double re2) {
		this.re1 = re1;
		this.im1 = 0.0;
		this.re2 = re2;
		this.im2 = 0.0;
		// New coordinates mark the vector valid again.
		flag = 0;
		return this;
	}

	public Vec2 assign(double re1, double im1, double re2, double im2) {
		this.re1 = re1;
		this.im1 = im1;
		this.re2 = re2;
		this.im2 = im2;
		flag = 0;
		return this;
	}

	public Vec2 set(double re1, double im1, double re2, double im2) {
		return assign(re1, im1, re2, im2);
	}

	public Vec2 setFrom(Vec2 v) {
		assign(v.re1, v.im1, v.re2, v.im2);
		// assign clears flag, so the source's flag is copied after it.
		flag = v.flag;
		return this;
	}

	/**
	 * The first two entries of v divided by its third one; a point at infinity gives the invalid
	 * zero vector.
	 */
	public Vec2 copyFrom(Vec v) {
		// Works on a copy, so v keeps its homogeneous entries.
		Vec p = new Vec(v).invertThird();
		assign(p.re1, p.im1, p.re2, p.im2);
		flag = p.flag;
		return this;
	}

	public Vec2 copy() {
		return new Vec2().setFrom(this);
	}

	/**
	 * Projects the point p onto the segment from start to end: the first entry becomes the
	 * parameter t with p' = start + t·(end - start), so 0 is start and 1 is end, the second the
	 * value of the line normal at p. All three points must be finite.
	 */
	public Vec2 project(Vec start, Vec end, Vec normal, Vec p) {
		// Subtracting s moves start to the origin: e is the direction of the segment and q the
		// offset of p.
		Vec s = new Vec(start).invertThird();
		Vec e = new Vec(end).invertThird().subtract(s);
		Vec q = new Vec(p).invertThird().subtract(s);
		Complex dot = new Complex(q.re1, q.im1).multiply(e.re1, e.im1)
				.add(new Complex(q.re2, q.im2).multiply(e.re2, e.im2));
		Complex len = new Complex(e.re1, e.im1).multiply(e.re1, e.im1)
				.add(new Complex(e.re2, e.im2).multiply(e.re2, e.im2));
		// t = (q·e)/(e·e). Example: start (0, 0), end (2, 0), p (1, 5) gives t = 2/4 = 0.5.
		dot.divide(len);
		// With p dehomogenized, this is the line equation at p whatever the scale of p.
		Complex off = new Complex().scalarProduct(normal, new Vec(p).invertThird());
		assign(dot.re, dot.im, off.re, off.im);
		flag = s.flag | e.flag | q.flag;
		return this;
	}

	/**
	 * The vector as a list of two complex numbers.
	 */
	public FormulaList toValue() {
		FormulaList f = new FormulaList();
		f.add(new Complex(re1, im1));
		f.add(new Complex(re2, im2));
		return f;
	}

	public Numeric asNumeric() {
		return toValue();
	}

	public Numeric toMathObject() {
		return toValue();
	}
}
