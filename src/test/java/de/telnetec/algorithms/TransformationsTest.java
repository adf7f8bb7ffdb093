package de.telnetec.algorithms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.ui.ScriptWriter;

import de.telnetec.geometry.Circle;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGMElement;
import de.telnetec.geometry.PointElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/**
 * Each transformation, built as a construction file is read (ScriptWriter, CindyParser), maps
 * the point P(1,2) through Transform, as the file applies a transformation to an element. The
 * world's y axis points down the screen (GridCoordinates), so a positive angle turns x towards -y.
 */
public class TransformationsTest {
	private Dispatcher d = Dispatcher.getInstance("TransformationsTest");

	/** the elements of an algorithm with its inputs, made as a construction file is read */
	static PGElement[] make(Dispatcher d, String name, Object... in) {
		AlgorithmApi alg = ScriptWriter.createAlgorithm(name, d);
		assertTrue(alg.validateElements(new Vector(Arrays.asList(in))));
		PGElement[] out = alg.createElements(d);
		alg.recompute();
		alg.cleanup();
		alg.getPointCount();
		return out;
	}

	static PGElement point(Dispatcher d, double x, double y) {
		return d.addElement(d.uiHandler.createPoint(new ArrayList(), new Vec(x, y, 1), d.construction.getGeometry()));
	}

	private PGElement load(String name, Object... in) {
		return d.addElement(make(d, name, in)[0]);
	}

	private PGElement point(double x, double y) {
		return point(d, x, y);
	}

	/** the image of P(1,2), dehomogenized */
	private Vec mapP(PGElement transformation) {
		return image(transformation, point(1, 2));
	}

	private Vec image(PGElement transformation, PGElement p) {
		return new Vec(((PointElement) load("Transform", transformation, p)).coordinate).dehomogenize();
	}

	private static void assertPoint(double x, double y, Vec v, double eps) {
		assertEquals(x, v.re1, eps);
		assertEquals(y, v.re2, eps);
		assertEquals(0, Math.hypot(v.im1, v.im2), eps);
	}

	/** the two vectors are equal up to a factor */
	private static void assertProportional(Vec expected, Vec v) {
		assertEquals(0, new Vec().setCross(v, expected).normSquared() / v.normSquared() / expected.normSquared(), 1e-18);
	}

	@Test
	public void translationByTwoPoints() {
		PGElement t = load("TrTranslationPP", point(1, 1), point(4, 3));
		assertPoint(4, 4, mapP(t), 1e-9);
		// a circle is mapped by the line matrix: x^2 + y^2 = 4 goes to (x-3)^2 + (y-2)^2 = 4
		Matrix m = ((Circle) load("Transform", t, load("CircleMP", point(0, 0), point(2, 0)))).matrix;
		Matrix expected = new Matrix(1, 1, 9, 0, -3, -2);
		assertTrue(m + "", m.isAlmostEqual(expected));
	}

	@Test
	public void rotationAboutAPointByAnAngle() {
		PGElement a = point(0, 0);
		// the right angle of the lines AB, AC (the file's angle keeps three decimals)
		PGElement angle = load("Angle", load("Join", a, point(4, 0)), load("Join", a, point(0, 3)), a,
				new Complex(Math.PI / 2, 0), new Complex(), Boolean.FALSE, new Complex());
		assertPoint(2, 1, mapP(load("TrRotationPNumb", point(1, 1), angle)), 1e-3);
	}

	@Test
	public void reflectionInALine() {
		PGElement s = load("TrReflection", load("Join", point(0, 0), point(4, 2)));
		assertPoint(2.2, -0.4, mapP(s), 1e-9);
		// a line is mapped by the line matrix: x = 1 goes to 3x + 4y = 5
		PGElement l = load("Transform", s, load("Join", point(1, 0), point(1, 2)));
		assertProportional(new Vec(3, 4, -5), ((PointElement) l).coordinate);
	}

	@Test
	public void reflectionInAPoint() {
		PGElement s = load("TrReflection", point(2, 1));
		assertPoint(3, 0, mapP(s), 1e-9);
	}

	@Test
	public void inversionInACircle() {
		PGElement s = load("TrReflection", load("CircleMP", point(0, 0), point(2, 0)));
		assertPoint(0.8, 1.6, mapP(s), 1e-9);
		// the line x = 1 goes to the circle x^2 + y^2 = 4x, through three mapped points
		Matrix m = ((Circle) load("Transform", s, load("Join", point(1, 0), point(1, 2)))).matrix;
		assertTrue(m + "", m.isAlmostEqual(new Matrix(1, 1, 0, 0, -2, 0)));
	}

	@Test
	public void projectiveMapOfFourPointPairs() {
		PGElement t = load("TrProjection", point(0, 0), point(0, 0), point(1, 0), point(0.5, 0),
				point(0, 1), point(0, 0.5), point(1, 1), point(1 / 3.0, 1 / 3.0));
		assertPoint(0.25, 0.5, mapP(t), 1e-9);
	}

	@Test
	public void moebiusOfThreePointPairs() {
		PGElement t = load("TrMoebius", point(1, 0), point(1, 0), point(0, 1), point(0, -1), point(2, 0),
				point(0.5, 0));
		assertPoint(0.2, -0.4, mapP(t), 1e-9);
	}

	@Test
	public void rotationByTwoLines() {
		// the line a through C(1,1) is carried onto the line b at 60 degrees to it
		PGElement c = point(1, 1);
		PGElement b = load("Join", c, point(2, 1 + Math.sqrt(3)));
		PGElement r = load("TrRotationLL", load("Join", c, point(3, 1)), b, c);
		Vec q = image(r, point(3, 1));
		assertEquals(2, Math.hypot(q.re1 - 1, q.re2 - 1), 1e-9);
		assertEquals(0, new Complex().scalarProduct(((PointElement) b).coordinate, q).abs(), 1e-9);
	}

	@Test
	public void transformationGroupAppliedOverAndOver() {
		PGElement g = load("TG", load("TrTranslationPP", point(1, 1), point(4, 3)));
		PGElement[] images = ((PGMElement) load("MTransform", point(1, 2), g)).elements;
		assertPoint(4, 4, new Vec(((PointElement) images[0]).coordinate).dehomogenize(), 1e-9);
		assertPoint(7, 6, new Vec(((PointElement) images[1]).coordinate).dehomogenize(), 1e-9);
	}

	@Test
	public void compositionOfTwoTransformations() {
		PGElement t = load("TrTranslationPP", point(1, 1), point(4, 3));
		PGElement s = load("TrReflection", point(2, 1));
		assertPoint(0, -2, mapP(load("TrCompose", t, s)), 1e-9);
		// point mappings compose in their own form: z -> 1/z, then the inversion in |z| = 2
		PGElement m = load("TrMoebius", point(1, 0), point(1, 0), point(0, 1), point(0, -1), point(2, 0),
				point(0.5, 0));
		PGElement i = load("TrReflection", load("CircleMP", point(0, 0), point(2, 0)));
		assertPoint(4, -8, mapP(load("TrCompose", m, i)), 1e-9);
	}
}
