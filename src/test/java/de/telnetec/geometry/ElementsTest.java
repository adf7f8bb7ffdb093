package de.telnetec.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import de.telnetec.algorithms.Join;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementStyle;

import java.util.ArrayList;

import org.junit.Test;

/**
 * What an element gets when it joins the construction: a style of its own and the next free label
 * of its kind; a label given back through the registry is free again.
 */
public class ElementsTest {
	private Dispatcher d = Dispatcher.getInstance("ElementsTest");

	/** SingleAdd: the free point, handed over with the shared default style */
	private PGElement point(double x, double y) {
		PGElement p = d.uiHandler.createPoint(new ArrayList(), new Vec(x, y, 1), d.construction.getGeometry());
		// The shared default style is handed over as the tool hands it; addElement must replace it
		// with a style of its own, which the asserts below depend on.
		p.style = ElementStyle.defaultStyle;
		return d.addElement(p);
	}

	@Test
	public void addedElementsGetTheirOwnStyleAndTheNextFreeLabel() {
		PGElement a = point(0, 0), b = point(4, 0);
		Join join = new Join();
		join.setFrame(d.construction.getGeometry());
		PGElement[] out = join.createElements(d);
		join.setElements(new PGElement[] { a, b });
		join.recompute();
		PGElement line = d.addElement(out[0]);
		assertEquals("A", a.name);
		assertEquals("B", b.name);
		assertEquals("a", line.name);

		// styling one element restyles no other, and not the default every element starts from
		assertNotSame(a.style, b.style);
		// The offset is changed on A alone; B, the line and the default must all keep 0.
		a.style.setOffsetX(7);
		assertEquals(0, b.style.getOffsetX());
		assertEquals(0, line.style.getOffsetX());
		assertEquals(0, ElementStyle.defaultStyle.getOffsetX());

		// Registering A under "P" gives its old label back, so the next new point is named "A"
		// again.
		d.construction.register(a, "P");
		assertSame(a, d.construction.getElement("P"));
		assertNull(d.construction.getElement("A"));
		assertEquals("A", point(1, 1).name);
	}
}
