package de.telnetec.algorithms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.ui.ScriptWriter;

import de.telnetec.geometry.MatrixStack;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGNumber;
import de.telnetec.geometry.PointElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.util.ArrayList;

import org.junit.Test;

/**
 * A basis (Basis, its MatrixStack) made active by a click: the elements made then live in its
 * coordinates and follow it; the algorithms built as a file is read (ScriptWriter, the stack first).
 */
public class BasisTest {
	private Dispatcher d;

	private PGElement load(String name, Object... in) {
		return d.addElement(TransformationsTest.make(d, name, in)[0]);
	}

	private PGElement point(double x, double y) {
		return TransformationsTest.point(d, x, y);
	}

	private MatrixStack activeBasis(PGElement... points) {
		MatrixStack basis = (MatrixStack) d.runAlgorithm(new Basis(), points, true);
		// The click makes the basis current, and a second click leaves it.
		basis.clickElement(0, 0);
		assertSame(basis, d.construction.currentBasis());
		return basis;
	}

	private static void assertPoint(double x, double y, PGElement p) {
		Vec v = new Vec(((PointElement) p).coordinate).dehomogenize();
		assertEquals(x, v.re1, 1e-9);
		assertEquals(y, v.re2, 1e-9);
	}

	/** the line is a multiple of (a, b, c) */
	private static void assertLine(double a, double b, double c, PGElement l) {
		Vec v = ((PointElement) l).coordinate;
		// The cross product is zero only for parallel vectors; dividing by |v|² makes the check
		// independent of l's scale.
		assertEquals(v.toString(), 0, new Vec().setCross(v, new Vec(a, b, c)).normSquared() / v.normSquared(), 1e-18);
	}

	@Test
	public void elementsMadeInABasisKeepTheirPlaceAndFollowIt() {
		d = Dispatcher.getInstance("BasisTest");
		PGElement a = point(1, 1), b = point(1, 3);
		MatrixStack basis = activeBasis(a, b);
		// C is made while the basis is active.
		PGElement c = point(2, 3);
		// the line through C along the basis' x axis (A to B), and the free line x + y = 4
		PGElement through = load("Through", basis, c, new Vec(1, 0, 0));
		// With an empty list, the vector (1, 1, -4) gives the line x + y - 4 = 0.
		PGElement free = d.addElement(d.construction.findNearest(new ArrayList(), new Vec(1, 1, -4),
				d.construction.getGeometry(), null));
		assertPoint(2, 3, c);
		// The basis x axis runs from A(1,1) to B(1,3), which is vertical in the world, so the line
		// through C(2,3) is x = 2.
		assertLine(1, 0, -2, through);
		assertLine(1, 1, -4, free);
		// B twice as far from A: everything made in the basis is scaled about A
		d.construction.reportPoint(b, new Vec(1, 5, 1));
		assertPoint(3, 5, c);
		assertLine(1, 0, -3, through);
		assertLine(1, 1, -6, free);
		// a free line and point moved in the basis go where they are put
		d.construction.reportPoint(c, new Vec(4, 2, 1));
		assertPoint(4, 2, c);
		d.construction.reportPoint(free, new Vec(3, 4, 1));
		// Put at (3, 4), the line becomes 3x + 4y = 25, since 9 + 16 = 25.
		assertLine(3, 4, -25, free);
		// the second click leaves the basis
		basis.clickElement(0, 0);
		assertNull(d.construction.currentBasis());
	}

	@Test
	public void rotationInABasisTurnsAboutItsCentre() {
		d = Dispatcher.getInstance("BasisTest-rotation");
		PGElement a = point(1, 1), b = point(3, 1);
		MatrixStack basis = activeBasis(a, b);
		// The angle is a right angle, pi / 2.
		PGElement angle = load("Angle", basis, load("Join", basis, a, point(4, 1)), load("Join", basis, a, point(1, 4)),
				a, new Complex(Math.PI / 2, 0), new Complex(), Boolean.FALSE, new Complex());
		PGElement rotation = load("TrRotationPNumb", basis, a, angle);
		// the centre is its own image (the construction's A, reused), and B turns a quarter about it
		assertSame(a, load("Transform", basis, rotation, a));
		PGElement image = load("Transform", basis, rotation, b);
		Vec v = new Vec(((PointElement) image).coordinate).dehomogenize();
		assertEquals(1, v.re1, 1e-3);
		// B(3,1) turned a quarter about A(1,1) lands at (1,3) or (1,-1); abs accepts either sense
		// of turn.
		assertEquals(2, Math.abs(v.re2 - 1), 1e-3);
		assertPoint(1, 1, a);
		// A reused in the basis stays a point of the world, so the basis moves with it
		d.construction.reportPoint(a, new Vec(2, 1, 1));
		assertPoint(2, 1, a);
	}

	@Test
	public void anAffineBasisHasItsOwnRightAngles() {
		d = Dispatcher.getInstance("BasisTest-affine");
		PGElement a = point(0, 0), b = point(2, 0);
		// the third point is the end of the y axis: (1,1) is (0,1) in the basis
		PGElement y = point(1, 1);
		MatrixStack basis = activeBasis(a, b, y);
		PGElement ab = load("Join", basis, a, b);
		// The perpendicular to AB through A is the basis y axis, direction (1, 1), which is the
		// line x - y = 0.
		assertLine(1, -1, 0, load("Orthogonal", basis, ab, a));
		// A point given in world coordinates reads back unchanged while the basis is active.
		assertPoint(3, 1, point(3, 1));
		// points add as complex numbers of the basis: 1 + i
		assertPoint(3, 1, load("ComplexAdd", basis, b, y));
	}

	@Test
	public void aDistanceInABasisIsMeasuredInItsUnits() {
		d = Dispatcher.getInstance("BasisTest-distance");
		PGElement a = point(1, 1), b = point(3, 1);
		MatrixStack basis = activeBasis(a, b);
		// A to B is the unit: C(4,1) lies 3 from A, that is 1.5 units
		PGElement dist = load("Dist", basis, a, point(4, 1));
		assertEquals(1.5, ((PGNumber) dist).value.re, 1e-9);
	}
}
