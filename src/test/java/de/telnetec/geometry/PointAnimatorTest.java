package de.telnetec.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.ui.FileIO;

import de.telnetec.geometry.formula.FormulaContext;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import org.junit.Test;

public class PointAnimatorTest {

	/**
	 * P lies on the road s from Q (0, 0) to R (4, 0). The script's algorithm() creates the
	 * animation of P on s; with the animations playing, P runs along s to R and turns back there,
	 * never leaving the road.
	 */
	@Test
	public void pointRunsAlongItsRoadAndTurnsAtItsEnd() throws Exception {
		// A new kernel of its own, not one obtained through getInstance.
		Dispatcher d = new Dispatcher();
		assertEquals(1, FileIO.loadFile(d, "Geometry:=Euclidean;\n"
				+ "(\"Q\"):=FreePoint([0.0,0.0,1.0]);\n"
				+ "(\"R\"):=FreePoint([4.0,0.0,1.0]);\n"
				+ "(\"s\"):=Segment(\"Q\",\"R\");\n"
				+ "(\"P\"):=FreePoint([1.0,0.0,1.0]);\n"));
		FormulaContext scripts = (FormulaContext) d.getAssignment(FormulaContext.NAME);
		scripts.compileScript("algorithm([\"X\"], \"AnimationAlg\", [P, s])", "test").evaluate();
		PointElement p = (PointElement) d.construction.findElement("P");
		d.animationsDriver.state.setValue(0);
		double max = 0;
		// Gives P up to 10 seconds to reach R and turn back.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (System.currentTimeMillis() < end) {
				Vec v = new Vec(p.coordinate).dehomogenize();
				assertEquals(0, v.re2, 1e-9);
				// P must stay on the segment, within 1e-9 of its ends at x 0 and 4.
				assertTrue(v.re1 >= -1e-9 && v.re1 <= 4 + 1e-9);
				max = Math.max(max, v.re1);
				// Passing 3.9, close to R, and then dropping below 3 shows that P turned back at
				// the end.
				if (max > 3.9 && v.re1 < 3)
					return;
				Thread.sleep(5);
			}
		} finally {
			// Done in finally, so the state is set back whether the test returns, fails or runs
			// out of time.
			d.animationsDriver.state.setValue(2);
		}
		throw new AssertionError("P did not run to R and back, farthest x " + max);
	}
}
