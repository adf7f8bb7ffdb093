/*
 * Implements Cayley–Klein style measurement for the geometry subclasses, where a fundamental conic
 * and its dual define perpendiculars, circles and distances. Distance is cDist times the log of a
 * cross ratio formed with the conic's two points on a line. Methods reuse instance scratch fields,
 * so each call overwrites values left by earlier calls. circleMRad2 builds a point at the wanted
 * distance from the centre and hands it to circleMP.
 */
package de.telnetec.geometry;

import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;

import java.io.PrintWriter;

public abstract class Geometry {

	public Matrix fundConic;
	public Matrix fundConicDual;
	protected Complex cDist;
	protected Complex cAngle;

	/**
	 * Joins y with the pole of x under the dual conic and writes the resulting cross product into
	 * k.
	 */
	public void perp(Vec x, Vec y, Vec k) {
		k.assign(x).mul(fundConicDual).cross(y);
	}

	Matrix tmp = new Matrix();
	Matrix l = new Matrix();
	Matrix tang = new Matrix();

	public void circleMP(Vec m, Vec p, Matrix c) {
		// Locks are taken in the order tmp, l, tang around the three scratch matrices this method
		// overwrites.
		synchronized (tmp) {
			synchronized (l) {
				synchronized (tang) {
					tmp.assign(fundConicDual);
					l.crossOperator(m);
					// tang is l transposed times the dual conic times l, where l is the cross
					// operator of the centre m.
					tang.assign(l).t().mul(tmp.mul(l));
					c.fit(tang, fundConic, p);
				}
			}
		}
	}

	/*
	 *  m center, 
	 *  rad2 squared radius
	 *  c circle as conic
	 */
	private Complex rad = new Complex();
	private Complex dv = new Complex();
	private Complex r1 = new Complex();
	private Complex r2 = new Complex();
	private Vec hor = new Vec();
	private Vec xxx = new Vec();
	private Vec yyy = new Vec();
	private Vec ppp = new Vec();
	public void circleMRad2(Vec m, Complex rad2, Matrix c) {
		// Takes the square root of the squared radius, divides it by cDist and exponentiates,
		// giving the cross-ratio factor that the distance formula logs back to the radius.
		rad.assign(rad2).sqrt();
		rad.div(cDist);
		dv.exp(rad);
		
		// Forms the line through m and UNIT_X and finds its two conic points xxx and yyy; ppp
		// combines them, weighted by r2·dv and r1, into a point on that line.
		hor.cross(m,  Vec.UNIT_X);
		fundConic.intersectConicWithLine(hor, xxx, yyy);
		r1.det(hor,  xxx, m);
		r2.det(hor,  yyy, m).neg();
		r2.mul(dv);
		
		xxx.mul(r2);
		yyy.mul(r1);
		ppp.assign(xxx).add(yyy);
		distance(m, ppp, rad);	
		circleMP(m, ppp, c);
	}
	
	
	private Vec tmp0 = new Vec();
	private Vec tmpi = new Vec();
	private Vec tmpj = new Vec();
	private Complex ca = new Complex();
	private Complex cb = new Complex();
	private Complex cc = new Complex();
	private Complex cd = new Complex();
	private Complex ce = new Complex();
	/**
	 * Returns true on every path. Coincident points, where a cross b is almost zero, give distance
	 * 0. Otherwise ce = (ca·cd)/(cb·cc) is the cross ratio of a and b with the conic points i and
	 * j on their joining line.
	 */
	public boolean distance(Vec a, Vec b, Complex dist) {
		tmp0.cross(a, b);
		if(tmp0.isAlmostZero()) {
			dist.assign(0,0);
			return true;
		} 
		fundConic.intersectConicWithLine(tmp0, tmpi, tmpj);
		ca.det(tmp0, a, tmpi);
		cb.det(tmp0, a, tmpj);
		cc.det(tmp0, b, tmpi);
		cd.det(tmp0, b, tmpj);
		ce.assign(ca).div(cb).div(cc).mul(cd);
		dist.log(ce);
		dist.mul(cDist);
		return true;
	}

	public boolean distance2(Vec a, Vec b, Complex dist) {
		distance(a, b, dist);
		dist.mul(dist);
		return true;
	}

	public Matrix getFundamentalConic() {
		return fundConic;
	}

	public Matrix getFundamentalConicDual() {
		return fundConicDual;
	}

	public Complex getCAngle() {
		return cAngle;
	}

	/**
	 * 21 is the length of "de.telnetec.geometry.", so Euclidean is written as
	 * "Geometry:=Euclidean;".
	 */
	public void write(PrintWriter out) {
		String name = getClass().getName();
		if (name.startsWith("de.telnetec.geometry."))
			name = name.substring(21);
		out.println("Geometry:=" + name + ";");
	}

	public static final Elliptic elliptic = new Elliptic();
	public static final Euclidean euclidean = new Euclidean();
	public static final Hyperbolic hyperbolic = new Hyperbolic();

}
