package de.telnetec.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.ui.Dialogs;
import app.ui.FileIO;
import app.ui.Settings;

import de.telnetec.Application;
import de.telnetec.Registry;
import de.telnetec.algorithms.Join;
import de.telnetec.algorithms.Mid;
import de.telnetec.geometry.exercises.ElementHint;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementStyle;
import de.telnetec.ports.EuclideanPort;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/**
 * An exercise (the midpoint of two given points) made and saved on the desktop, then opened as
 * the applet opens it (exercise=true): the console gets its text, only the given points show,
 * the tools are the exercise's, and the user's constructions are checked against the solution.
 */
public class ExerciseTest {

	private static PGElement point(Dispatcher d, double x, double y) {
		PGElement p = d.uiHandler.createPoint(new ArrayList(), new Vec(x, y, 1), d.construction.getGeometry());
		p.style = ElementStyle.defaultStyle;
		return d.addElement(p);
	}

	private static Vector labels(PGElement... els) {
		Vector v = new Vector();
		for (PGElement e : els)
			v.add(new LabeledElement(e.name, e));
		return v;
	}

	/** waits until the job queue ran the repaint (views get the shown elements) */
	private static void flush() throws Exception {
		de.telnetec.MenusTest.flush();
	}

	@Test
	public void savedExerciseIsSolvedByTheMidpointOnly() throws Exception {
		Settings.load();
		Dialogs.uiLevel = 1;
		// the desktop program saves (its toolbar option is written)
		Constructor<Registry> registry = Registry.class.getDeclaredConstructor();
		Constructor<Application> program = Application.class.getDeclaredConstructor(Registry.class);
		registry.setAccessible(true);
		program.setAccessible(true);
		program.newInstance(registry.newInstance());
		Dispatcher author = Dispatcher.getInstance("exercise-author");
		PGElement a = point(author, 0, 0), b = point(author, 4, 2);
		PGElement m = author.runAlgorithm(new Mid(), new PGElement[] {a, b}, true);
		Exercise x = author.getExercise();
		// The given elements, which the user sees when the exercise opens.
		x.setElements(labels(a, b));
		x.setPreText(new LabeledElement("Construct the midpoint of A and B."));
		ElementHint solution = new ElementHint();
		solution.setElements(labels(m));
		solution.setText(new LabeledElement("Use the midpoint tool."));
		solution.setSuccessText(new LabeledElement("Well done."));
		solution.setInteractive(Boolean.TRUE);
		x.addStep(solution);
		File f = File.createTempFile("exercise", ".cdy");
		f.deleteOnExit();
		assertEquals(1, FileIO.saveToFile(author, f));

		// CindyApplet.initialize: load, the exercise set up, console, controls, view, activate
		Dispatcher d = Dispatcher.getInstance("exercise-user");
		assertEquals(1, FileIO.loadFile(d, f));
		Exercise ex = d.getExercise();
		// The pre text still reaches the listener even though the listener is added after
		// initialize.
		ex.initialize();
		final List<String> console = new ArrayList<String>();
		ex.addListener(new ExerciseListener() {
			public void handleEvent(ExerciseEvent e) {
				console.add(e.getMessage().trim());
			}
		});
		assertEquals("Construct the midpoint of A and B.", console.get(0));
		assertEquals(x.getModes(), ex.getModes());
		// Every mode of the exercise must load; a mode that fails to load would make the count
		// smaller.
		assertEquals(ex.getModes().size(), d.modeRegistry.loadAll(ex.getModes()).length);
		EuclideanPort port = new EuclideanPort();
		port.initWith(d);
		port.attachContext(d);
		d.addPort(port);
		ex.activate(d, port);
		PGElement ua = d.construction.findElement("A"), ub = d.construction.findElement("B");
		// The midpoint is in the file but stays out of the views until the user constructs it.
		PGElement hidden = d.construction.findElement(m.name);

		// A line through A and B is not the solution: the midpoint stays hidden and the exercise
		// stays active.
		d.runAlgorithm(new Join(), new PGElement[] {ua, ub}, true);
		flush();
		assertFalse(hidden.inPorts);
		assertTrue(ex.isActive());
		// Cleared so that the hint is the only message checked.
		console.clear();
		d.modeRegistry.loadAction("actions.GiveHint()").perform(port, false);
		assertEquals("[Use the midpoint tool.]", console.toString());

		// Constructing the midpoint returns the hidden element already in the construction, not a
		// new one; showing it ends the exercise.
		assertSame(hidden, d.runAlgorithm(new Mid(), new PGElement[] {ua, ub}, true));
		assertTrue(hidden.inPorts);
		assertEquals("Well done.", console.get(console.size() - 1));
		assertTrue(ex.complete);
		assertFalse(ex.isActive());
	}
}
