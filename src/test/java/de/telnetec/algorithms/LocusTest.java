package de.telnetec.algorithms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.ui.ScriptWriter;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointElement;
import de.telnetec.geometry.Relaxation;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;


import org.junit.Test;

/**
 * The locus of the midpoint of Q(8,0) and a point P running on the circle about A(0,0) through
 * B(4,0): the circle about (4,0) of radius 2, sampled as the view samples it.
 */
public class LocusTest {
	private Dispatcher d = Dispatcher.getInstance("LocusTest");

	/** an algorithm with its inputs, as a construction file is read (ScriptWriter, CindyParser) */
	private PGElement load(String name, Object... in) {
		return d.addElement(TransformationsTest.make(d, name, in)[0]);
	}

	private PGElement point(double x, double y) {
		return TransformationsTest.point(d, x, y);
	}

	@Test
	public void midpointOfAPointOnACircleTracesACircle() {
		PGElement a = point(0, 0), b = point(4, 0), q = point(8, 0);
		PGElement circle = load("CircleMP", a, b);
		PGElement mover = load("PointOnCircle", circle, new Vec(0, 4, 1));
		PGElement tracer = load("Mid", mover, q);
		Vec start = new Vec(((PointElement) tracer).coordinate).dehomogenize();

		// DefineLocus: mover, road, tracer
		Locus locus = new Locus();
		locus.attachListener(d.geometryManager.getConstruction());
		locus.setElements(new PGElement[] { mover, circle, tracer });
		PGElement[] out = locus.createElements(d);
		locus.recompute();
		locus.cleanup();
		locus.getPointCount();
		Relaxation curve = (Relaxation) d.addElement(out[0]);

		Vec[] samples = new Vec[100];
		for (int i = 0; i < samples.length; i++)
			samples[i] = new Vec();
		int n = curve.sampleLocusPoints(samples.length, 0.05, samples, d.construction);
		assertTrue("samples: " + n, n > 30);
		double minX = 8, maxX = 0;
		for (int i = 0; i < n; i++) {
			Vec s = new Vec(samples[i]).dehomogenize();
			assertEquals(2, Math.hypot(s.re1 - 4, s.re2), 1e-9);
			minX = Math.min(minX, s.re1);
			maxX = Math.max(maxX, s.re1);
		}
		// the whole circle, and the construction is back where it was
		assertTrue(minX < 2.1 && maxX > 5.9);
		Vec end = new Vec(((PointElement) tracer).coordinate).dehomogenize();
		assertEquals(start.re1, end.re1, 1e-9);
		assertEquals(start.re2, end.re2, 1e-9);
	}
}
