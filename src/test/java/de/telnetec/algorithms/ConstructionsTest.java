/*
 * Checks each construction algorithm against results worked out by hand. setUp gives each test a
 * fresh Dispatcher holding the five points. tool and define replay the call orders of the point
 * tools and of the Define modes, and add puts the outputs into the construction. Results are
 * compared up to a homogeneous factor: points after dehomogenizing, lines by a zero cross product,
 * conics by scaling the matrix at its largest expected entry. A few tests build measures by hand
 * or write and read a construction through FileIO.
 */
package de.telnetec.algorithms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.ui.FileIO;
import app.ui.ScriptWriter;

import de.telnetec.Version;
import de.telnetec.geometry.Circle;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.GeometryModel;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGNumber;
import de.telnetec.geometry.PointElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementStyle;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

/**
 * Each construction of the tools, built on a kernel as its mode builds it, computes the element
 * worked out by hand from the points A(0,0), B(4,0), C(0,3), D(4,3), E(2,5).
 */
public class ConstructionsTest {
	private Dispatcher d;
	private PGElement a, b, c, dd, e;

	@Before
	public void setUp() {
		// A fresh dispatcher for each test, so its first point is named A, as the fixed radius
		// test's argument text expects.
		d = new Dispatcher();
		a = point(0, 0);
		b = point(4, 0);
		c = point(0, 3);
		dd = point(4, 3);
		e = point(2, 5);
	}

	/** SingleAdd: the free point of the pointer position, added with the default style */
	private PGElement point(double x, double y) {
		PGElement p = d.uiHandler.createPoint(new ArrayList(), new Vec(x, y, 1), d.construction.getGeometry());
		p.style = ElementStyle.defaultStyle;
		return d.addElement(p);
	}

	private static ElementCollection of(PGElement... in) {
		ElementCollection c = new ElementCollection();
		for (PGElement p : in)
			c.add(p);
		return c;
	}

	/** MultiAdd (and the other point tools): outputs, inputs, compute, add */
	private PGElement[] tool(Algorithm alg, PGElement... in) {
		// The geometry and the outputs must exist before construct takes the inputs; initialize
		// and cleanup then run in the tool's order.
		alg.setGeometry(d.construction.getGeometry());
		alg.createOutputs(d);
		((Definable) alg).construct(of(in));
		alg.initialize();
		alg.cleanup();
		alg.getPointCount();
		return add(alg.getOutputs());
	}

	/** DefineIntersection, DefineAngularBisector: inputs first, then the outputs */
	private PGElement[] define(Definable alg, PGElement... in) {
		// The inputs must be accepted before they are applied and the output elements created.
		assertTrue(alg.isApplicable(of(in)));
		alg.setContext(d.selectionManager.getContext());
		alg.applyArguments(of(in));
		alg.createElements(d);
		alg.recompute();
		alg.cleanup();
		alg.getPointCount();
		return add(alg.getChildren());
	}

	/**
	 * Keeps what addElement returns for each output, in the same order.
	 */
	private PGElement[] add(PGElement[] out) {
		PGElement[] r = new PGElement[out.length];
		for (int i = 0; i < out.length; i++)
			r[i] = d.addElement(out[i]);
		return r;
	}

	private static void assertPoint(double x, double y, PGElement p) {
		// The point is dehomogenized so that x and y can be compared directly.
		Vec v = new Vec(((PointElement) p).coordinate).dehomogenize();
		assertEquals(x, v.re1, 1e-9);
		assertEquals(y, v.re2, 1e-9);
		// The imaginary parts must vanish: the point is real.
		assertEquals(0, v.im1 * v.im1 + v.im2 * v.im2, 1e-18);
	}

	/** the line (or point) equals the expected homogeneous vector up to a factor */
	private static void assertLine(double x, double y, double z, PGElement l) {
		Vec v = ((PointElement) l).coordinate;
		// Two homogeneous vectors are the same line up to a factor exactly when their cross
		// product is zero: the join of A and D is a multiple of (3,-4,0).
		Vec cross = new Vec().setCross(v, new Vec(x, y, z));
		// Divided by the squared norm so that the scale of the computed vector does not matter.
		assertEquals(0, cross.normSquared() / v.normSquared(), 1e-18);
	}

	/** the conic equals the expected symmetric matrix (diagonal, then xy, xz, yz) up to a factor */
	private static void assertConic(double[] m, PGElement conic) {
		Matrix x = ((Circle) conic).matrix;
		// Off-diagonal entries are half the mixed coefficients: -6y in a circle's equation gives a
		// yz entry of -3.
		Complex[] got = { x.get(0, 0), x.get(1, 1), x.get(2, 2), x.get(0, 1), x.get(0, 2), x.get(1, 2) };
		int k = 0;
		// The largest expected entry is picked so the factor is never taken from an entry expected
		// to be zero.
		for (int i = 1; i < 6; i++)
			if (Math.abs(m[i]) > Math.abs(m[k]))
				k = i;
		// The factor scales the computed matrix onto the expected one; for m = {1, 1, -7, 0, 0,
		// -3}, k is 2, and a computed -14 there gives f = 0.5.
		Complex f = new Complex(m[k], 0).divide(got[k]);
		for (int i = 0; i < 6; i++) {
			Complex g = new Complex(got[i].re, got[i].im).multiply(f);
			assertEquals(m[i], g.re, 1e-9);
			assertEquals(0, g.im, 1e-9);
		}
	}

	@Test
	public void freePointSitsWhereItIsPlaced() {
		assertPoint(2, 5, e);
	}

	@Test
	public void joinIsTheLineThroughBothPoints() {
		// 3x - 4y = 0 passes through A(0,0) and D(4,3).
		assertLine(3, -4, 0, tool(new Join(), a, dd)[0]);
	}

	@Test
	public void parallelRunsThroughThePointAlongTheLine() {
		PGElement ab = tool(new Join(), a, b)[0];
		// The parallel to AB through C(0,3) is y = 3.
		assertLine(0, 1, -3, tool(new Parallel(), ab, c)[0]);
	}

	@Test
	public void orthogonalStandsOnTheLineThroughThePoint() {
		PGElement ab = tool(new Join(), a, b)[0];
		// The orthogonal to AB through D(4,3) is x = 4.
		assertLine(1, 0, -4, tool(new Orthogonal(), ab, dd)[0]);
	}

	@Test
	public void midIsHalfway() {
		// Halfway from A(0,0) to D(4,3) is (2,1.5).
		assertPoint(2, 1.5, tool(new Mid(), a, dd)[0]);
	}

	@Test
	public void segmentLiesOnTheJoin() {
		assertLine(3, -4, 0, tool(new Segment(), a, dd)[0]);
	}

	/**
	 * The circle about C through D has radius 4: x² + y² - 6y - 7 = 0.
	 */
	@Test
	public void circleByCentreAndPoint() {
		// x² + (y-3)² = 16
		assertConic(new double[] { 1, 1, -7, 0, 0, -3 }, tool(new CircleMP(), c, dd)[0]);
	}

	/**
	 * -4x and -3y give the xz and yz entries -2 and -1.5.
	 */
	@Test
	public void circleByThreePoints() {
		// x² + y² - 4x - 3y = 0: the circular points make its matrix complex on the way
		assertConic(new double[] { 1, 1, 0, 0, -2, -1.5 }, tool(new CircleBy3(), a, b, c)[0]);
	}

	/**
	 * -8x gives the xz entry -4.
	 */
	@Test
	public void compassTakesTheRadiusOfTwoPointsToTheThird() {
		// radius |AC| = 3 about B: x² + y² - 8x + 7 = 0
		assertConic(new double[] { 1, 1, 7, 0, -4, 0 }, tool(new Compass(), a, c, b)[0]);
	}

	@Test
	public void compassWithARadiusPointAtInfinityIsUndefined() {
		// AB and CD are parallel: their meet has no finite distance to A
		PGElement ab = tool(new Join(), a, b)[0], cd = tool(new Join(), c, dd)[0];
		// AB and CD are both horizontal, so their meet is a point at infinity.
		PGElement far = define(new Meet(), ab, cd)[0];
		assertFalse(((Circle) tool(new Compass(), a, far, b)[0]).matrix.isValid());
	}

	@Test
	public void fociConicsInTheHyperbolicPlaneUseTheDefaultCircularPoints() {
		// The geometry is switched before the conics are built.
		d.geometryManager.setGeometry(GeometryModel.HYPERBOLIC);
		PGElement[] conics = tool(new ConicFoci(), a, b, c);
		// foci A and B, through C: 3(x-2)² + 4y² = 48 and 3(x-2)² - y² = 3
		assertConic(new double[] { 3, 4, -36, 0, -6, 0 }, conics[0]);
		assertConic(new double[] { 3, -1, 9, 0, -6, 0 }, conics[1]);
	}

	@Test
	public void fixedRadiusCircleOpenedFromTextShowsItsRadius() {
		CircleByFixedRadius radius = new CircleByFixedRadius();
		// The radius 3 is given to the algorithm before it runs.
		radius.setComplex(new Complex(3, 0));
		PGElement circle = tool(radius, a)[0];
		StringWriter file = new StringWriter();
		PrintWriter w = new PrintWriter(file);
		w.println("//Cindy-" + Version.version);
		d.construction.write(w, false, new ScriptWriter(w));
		w.close();
		Dispatcher e = new Dispatcher();
		assertEquals(1, FileIO.loadFile(e, file.toString()));
		// The argument text gives the centre's name and the radius, read back from the file.
		assertEquals("\"A\";3", e.construction.findElement(circle.name).algorithm.formatArgument(null));
	}

	/**
	 * -20x and -6y give the xz and yz entries -10 and -3.
	 */
	@Test
	public void conicByFivePoints() {
		// 5x² + 2y² - 20x - 6y = 0
		assertConic(new double[] { 5, 2, 0, 0, -10, -3 }, tool(new ConicBy5(), a, b, c, dd, e)[0]);
	}

	@Test
	public void meetOfTwoLines() {
		PGElement ad = tool(new Join(), a, dd)[0], bc = tool(new Join(), b, c)[0];
		// The diagonals AD and BC of the rectangle meet at its centre (2,1.5).
		assertPoint(2, 1.5, define(new Meet(), ad, bc)[0]);
	}

	@Test
	public void circleMeetsLineInTwoPoints() {
		PGElement circle = tool(new CircleMP(), a, b)[0], ac = tool(new Join(), a, c)[0];
		PGElement[] p = define(new IntersectionConicLine(), circle, ac);
		// The two intersections may come in either order, so the sign of the first one's y decides
		// which is expected where.
		boolean up = ((PointElement) p[0]).coordinate.copy().dehomogenize().re2 > 0;
		assertPoint(0, up ? 4 : -4, p[0]);
		assertPoint(0, up ? -4 : 4, p[1]);
	}

	@Test
	public void twoCirclesMeetOnTheirRadicalLine() {
		PGElement ca = tool(new CircleMP(), a, b)[0], cb = tool(new CircleMP(), b, a)[0];
		PGElement[] p = define(new IntersectionCircleCircle(), ca, cb);
		// Both circles have radius 4 and centres 4 apart, so they meet at x = 2, y = ±√(16 - 4).
		double h = Math.sqrt(12);
		boolean up = ((PointElement) p[0]).coordinate.copy().dehomogenize().re2 > 0;
		assertPoint(2, up ? h : -h, p[0]);
		assertPoint(2, up ? -h : h, p[1]);
	}

	@Test
	public void angularBisectorsHalveTheAngle() {
		PGElement ab = tool(new Join(), a, b)[0], ac = tool(new Join(), a, c)[0];
		Meet m = new Meet();
		// The vertex is the meet of AB and AC, that is, A.
		PGElement vertex = d.runAlgorithm(m, new PGElement[] { ab, ac }, false);
		PGElement[] w = define(new AngularBisector(), ab, ac, vertex);
		Vec first = ((PointElement) w[0]).coordinate;
		// plus holds when the first bisector's x and y coefficients are nearly equal, that is,
		// when it is the line x + y = 0.
		boolean plus = Math.abs(first.re1 - first.re2) < Math.abs(first.re1 + first.re2);
		assertLine(1, plus ? 1 : -1, 0, w[0]);
		assertLine(1, plus ? -1 : 1, 0, w[1]);
	}

	@Test
	public void distanceMeasure() {
		// DefineMeasure attaches the new measure to the construction before its inputs
		Dist dist = new Dist();
		dist.attachListener(d.geometryManager.getConstruction());
		dist.construct(of(a, dd));
		PGElement[] out = dist.createElements(d);
		dist.recompute();
		// |AD| = √(4² + 3²) = 5.
		assertEquals(5, ((PGNumber) d.addElement(out[0])).value.re, 1e-9);
	}

	@Test
	public void angleMeasure() {
		PGElement ab = tool(new Join(), a, b)[0], ad = tool(new Join(), a, dd)[0];
		Angle angle = new Angle();
		angle.setContext(d.selectionManager.getContext());
		angle.setElements(new PGElement[] { ab, ad, a });
		PGElement[] out = angle.createElements(d);
		angle.recompute();
		angle.getPointCount();
		// DefineAngle: the orientation of the two lines decides whether the angle is reversed
		angle.reversed = new Complex().setDeterminant(Vec.UNIT_Z, angle.firstDirection, angle.secondDirection).re > 0;
		// Marked initialized once the direction is fixed, then recomputed with it.
		angle.initialized = true;
		angle.recompute();
		angle.cleanup();
		angle.getPointCount();
		// the measure keeps three decimals
		assertEquals(Math.atan2(3, 4), ((PGNumber) d.addElement(out[0])).value.re, 1e-3);
	}

	@Test
	public void areaOfACircle() {
		Area area = new Area();
		area.setContext(d.selectionManager.getContext());
		area.applyArguments(of(tool(new CircleMP(), a, b)[0]));
		PGElement[] out = area.createElements(d);
		area.recompute();
		// The circle about A through B has radius 4, so its area is 16π.
		assertEquals(16 * Math.PI, ((PGNumber) d.addElement(out[0])).value.re, 1e-9);
	}
}
