package de.telnetec.modes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.telnetec.actions.Action;
import de.telnetec.algorithms.Algorithm;
import de.telnetec.algorithms.Definable;
import de.telnetec.algorithms.InteractiveAlgorithm;
import de.telnetec.algorithms.Join;
import de.telnetec.algorithms.Mid;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.Operation;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementStyle;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * The model as the program drives it: points and the elements built on them are added, a point is
 * dragged (its dependents follow), and the Undo action takes back the move, then the additions.
 */
public class ConstructionUndoTest {
	private Dispatcher d = Dispatcher.getInstance("ConstructionUndoTest");

	/** SingleAdd: a free point at the pointer, committed as one undo step */
	private PGElement point(double x, double y) {
		PGElement p = d.uiHandler.createPoint(new ArrayList(), new Vec(x, y, 1), d.construction.getGeometry());
		// The style is set before the element is added.
		p.style = ElementStyle.defaultStyle;
		PGElement added = d.addElement(p);
		// The commit closes the undo step, so each point is one Undo.
		d.undoManager.commit((Operation) null);
		return added;
	}

	/** MultiAdd: the tool's element on two points, committed as one undo step */
	private PGElement tool(Algorithm alg, PGElement p, PGElement q) {
		ElementCollection in = new ElementCollection();
		in.add(p);
		in.add(q);
		alg.setGeometry(d.construction.getGeometry());
		alg.createOutputs(d);
		((Definable) alg).construct(in);
		alg.initialize();
		alg.cleanup();
		alg.getPointCount();
		// Only the first output goes into the construction.
		PGElement added = d.addElement(alg.getOutputs()[0]);
		d.undoManager.commit((Operation) null);
		return added;
	}

	private static void assertAt(double x, double y, PGElement p) {
		Vec v = new Vec(((PointElement) p).coordinate).dehomogenize();
		assertEquals(x, v.re1, 1e-9);
		assertEquals(y, v.re2, 1e-9);
	}

	private static void assertThrough(PGElement line, double x, double y) {
		Vec l = ((PointElement) line).coordinate;
		// Homogeneous line coordinates have any scale, so the tolerance grows with the line's
		// length.
		assertEquals(0, l.re1 * x + l.re2 * y + l.re3, 1e-9 * Math.sqrt(l.normSquared()));
	}

	@Test
	public void addMoveAndUndo() {
		PGElement a = point(0, 0), b = point(4, 0);
		PGElement line = tool(new Join(), a, b), mid = tool(new Mid(), a, b);

		// Move: the drag listener moves the point through its algorithm, the construction traces
		// the dependents
		Move move = (Move) d.modeRegistry.create("modes.Move()", null);
		move.element = a;
		move.interactive = (InteractiveAlgorithm) a.algorithm;
		DragMoveListener drag = new DragMoveListener(move);
		// The press is at A itself, (0,0); the two drags take it to (2,4) by way of (1,2).
		drag.mousePressed(null, new Vec(0, 0, 1), null);
		drag.mouseDragged(null, new Vec(1, 2, 1), null);
		drag.mouseDragged(null, new Vec(2, 4, 1), null);
		drag.mouseReleased(null, new Vec(2, 4, 1), null);
		assertAt(2, 4, a);
		// The midpoint of (2,4) and (4,0).
		assertAt(3, 2, mid);
		assertThrough(line, 2, 4);
		assertThrough(line, 4, 0);

		Action undo = (Action) d.modeRegistry.loadModes("actions.Undo()", false)[0];
		// One Undo takes back the whole drag: A goes back to (0,0) and the midpoint to (2,0).
		undo.perform(null, false);
		assertAt(0, 0, a);
		assertAt(2, 0, mid);
		assertThrough(line, 0, 0);
		assertThrough(line, 4, 0);
		// in its place: the file lists A before what is built on it
		assertEquals(Arrays.asList(a, b, line, mid), d.construction.elements);
		assertEquals(a.algorithm, d.construction.algorithms().get(0));

		// the whole drag was one step: the next one takes back the last tool
		undo.perform(null, false);
		assertEquals(Arrays.asList(a, b, line), d.construction.elements);
		// The removed midpoint has no name left.
		assertTrue(mid.name == null);
	}
}
