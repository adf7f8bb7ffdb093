/*
 * A selectable basis element that maps coordinates according to the basis type and keeps an
 * EuclideanBasis geometry bound to itself. Types 1 and 2 use trEuc, type 3 uses trAff and type 4
 * uses the identity. performAction toggles this element as the kernel's current basis.
 */
package de.telnetec.geometry;

import de.telnetec.algorithms.Basis;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;

public class PGBasis extends AbstractDockablePG {

	private static String whoAmI = "PGBasis";

	public Matrix basis = new Matrix();
	public Matrix invbasis = new Matrix();
	public EuclideanBasis euclidean = new EuclideanBasis();
		
	/**
	 * Types outside 1 to 4 leave vout untouched.
	 */
	public void toNormPos(Vec vin, Vec vout) {
		switch (((Basis) algorithm).type) {
			case 1:
				vout.assign(vin).mul(trEuc);
				break;
			case 2:
				vout.assign(vin).mul(trEuc);
				break;
			case 3:
				vout.assign(vin).mul(trAff);
				break;
			case 4:
				vout.assign(vin);
				break;
		}
	}

	/**
	 * Binds the geometry to this basis on first use, before recalculating.
	 */
	public void updateGeometries() {
		if (euclidean.b == null) {
			euclidean.setBasis(this);
		}
		euclidean.recalc();
	}
	
	/**
	 * The four vectors replace sm1, sm2, si and sj, and they must be set before recalc reads them.
	 */
	public void restoreGeometries(Vec b1, Vec b2, Vec b3, Vec b4) {
		if (euclidean.b == null) {
			euclidean.setBasis(this);
		}
		euclidean.sm1 = b1;
		euclidean.sm2 = b2;
		euclidean.si = b3;
		euclidean.sj = b4;
		euclidean.recalc();
	}

	public boolean isInvalidCoord() {
		return basis.flag != 0;
	}

	/**
	 * unregister must list the same nine objects so that registration stays balanced.
	 */
	public void register(Register r) {
		super.register(r);
		r.register(basis);
		r.register(invbasis);
		r.register(euclidean.i);
		r.register(euclidean.j);
		r.register(euclidean.m1);
		r.register(euclidean.m2);
		r.register(euclidean.inf);
		r.register(euclidean.fundConic);
		r.register(euclidean.fundConicDual);
	}

	public void unregister(Register r) {
		super.unregister(r);
		r.unregister(basis);
		r.unregister(invbasis);
		r.unregister(euclidean.i);
		r.unregister(euclidean.j);
		r.unregister(euclidean.m1);
		r.unregister(euclidean.m2);
		r.unregister(euclidean.inf);
		r.unregister(euclidean.fundConic);
		r.unregister(euclidean.fundConicDual);
	}

	/**
	 * Counts as equal only to another PGBasis whose basis matrix is almost equal.
	 */
	public boolean almostProjEquals(PGElement test) {
		return (test.getClass() == getClass())
			&& ((PGBasis) test).basis.isAlmostEqual(basis);
	}

	public String printCoord() {
		switch (((Basis) algorithm).type) {
			case 1:
				return "Translation Basis";
			case 2:
				return "Rotation Basis";
			case 3:
				return "Affine Basis";
			case 4:
				return "Projective Basis";
			default:
				return "_ ";
		}
	}

	/**
	 * Acting on the current basis clears it; acting on any other basis makes this one current. The
	 * action always reports as handled.
	 */
	public boolean performAction() {
		if (kernel.basis == this)
			kernel.setBasis(null);
		else
			kernel.setBasis(this);
		return true;
	}

	public String prefixForDefaultLabel() {
		return "Bas";
	}

	public boolean needsPortButton() {
		return true;
	}

	public static final Matrix trAff = new Matrix(
		0, 0, -1, 1, 0, 1, 0, -1, 1);

	public static final Matrix trEuc = new Matrix(
			new Complex(0), 
			new Complex(0),	
			new Complex(-1), 
			new Complex(1), 
			new Complex(0), 
			new Complex(1), 
			new Complex(-0.5), 
			new Complex(0, -0.5),
			new Complex(0));
}
