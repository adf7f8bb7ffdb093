package de.telnetec.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;


import de.telnetec.algorithms.Mid;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

public class ConstructionHandleTest {

	/** waits until the refresher has run what was posted before */
	private static void settle() throws Exception {
		de.telnetec.MenusTest.flush();
	}

	@Test
	public void movesANamedPointAndExportsTheConstruction() throws Exception {
		Dispatcher d = Dispatcher.getInstance("handletest");
		CindyApi api = new CindyApi(d);
		PGElement a = api.createPointNoLabel(0, 0).getElement();
		PGElement b = api.createPointNoLabel(4, 0).getElement();
		PointElement mid = (PointElement) d.runAlgorithm(new Mid(), new PGElement[] { a, b }, true);

		ConstructionHandle h = ConstructionHandle.open("handletest");
		assertSame(a, h.getElement(a.getName()));
		h.moveElement(a.getName(), new Vec(2, 2, 1));
		settle();
		Vec m = new Vec(mid.coordinate).dehomogenize();
		assertEquals(3, m.re1, 1e-9);
		assertEquals(1, m.re2, 1e-9);

		StringWriter out = new StringWriter();
		h.export(new PrintWriter(out, true));
		Dispatcher copy = Dispatcher.getInstance("handletest-copy");
		ConstructionHandle.open("handletest-copy").loadConstruction(new StringReader(out.toString()));
		settle();
		// the load refreshes the views, whose jobs recompute the copy
		de.telnetec.MenusTest.flush();
		m = new Vec(((PointElement) copy.geometryManager.getElement(mid.getName())).coordinate).dehomogenize();
		assertEquals(3, m.re1, 1e-9);
		assertEquals(1, m.re2, 1e-9);
	}
}
