/*
 * Saves constructions and reads them back through FileIO. Each test builds elements on a named
 * Dispatcher, writes them to a temporary .cdy file or a string, reads them into a second
 * Dispatcher, and compares places, algorithms, appearance, attributes, scripts and views.
 * startProgram loads the settings and creates the Application once before all tests. During each
 * test uiLevel is 1, so load messages are logged rather than shown. Other tests check the modified
 * flag around a save and a load, refuse a syntax error with result 3 and its message on
 * System.err, and round-trip the embedded data encoding.
 */
package de.telnetec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.ui.BooleanAttributeValue;
import app.ui.CommandKey;
import app.ui.ConstantDouble;
import app.ui.Dialogs;
import app.ui.FileIO;
import app.ui.IntValueHolder;
import app.ui.Messages;
import app.ui.ScriptEntry;
import app.ui.ScriptWriter;
import app.ui.Settings;
import app.ui.StringValue;

import de.telnetec.actions.CreateGraphAlgorithm;
import de.telnetec.algorithms.CircleMP;
import de.telnetec.algorithms.IntersectionConicLine;
import de.telnetec.algorithms.Join;
import de.telnetec.algorithms.Mid;
import de.telnetec.algorithms.Poly;
import de.telnetec.algorithms.Segment;
import de.telnetec.algorithms.Text;
import de.telnetec.geometry.AbstractDockablePG;
import de.telnetec.geometry.ConstructedElement;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementStyle;
import de.telnetec.ports.SelectTool;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Saving a construction to a file and opening it again (FileIO, Construction.write, the parser). */
public class ConstructionFileTest {

	@BeforeClass
	public static void startProgram() {
		Settings.load();
		// Created once, before any test builds a dispatcher or loads a file.
		new Application(new Registry());
	}

	/** messages are logged, not shown (as for a job nobody answers) */
	@Before
	public void quiet() {
		Dialogs.uiLevel = 1;
	}

	@After
	public void loud() {
		// Restored to 0 after each test so that classes run later show their messages again.
		Dialogs.uiLevel = 0;
	}

	/** a free point placed as SingleAdd places it */
	private static PGElement point(Dispatcher d, double x, double y) {
		// The point is the homogeneous (x, y, 1); the list passed in is empty.
		PGElement p = d.uiHandler.createPoint(new ArrayList(), new Vec(x, y, 1),
				d.construction.getGeometry());
		p.style = ElementStyle.defaultStyle;
		// The tests go on with what addElement returns rather than with p.
		return d.addElement(p);
	}

	private static File tempFile(String name) throws Exception {
		// Marked for deletion when the JVM exits, so the temporary files do not pile up.
		File f = File.createTempFile(name, ".cdy");
		f.deleteOnExit();
		return f;
	}

	private static void assertSamePlace(PGElement expected, PGElement actual) {
		// Compares dehomogenized x and y, so vectors differing by a common factor are the same
		// place: (2,4,2) and (1,2,1) both give (1,2).
		Vec u = ((PointPosition) expected).coordinate, v = ((PointPosition) actual).coordinate;
		assertEquals(expected.name + ".x", u.re1 / u.re3, v.re1 / v.re3, 1e-9);
		assertEquals(expected.name + ".y", u.re2 / u.re3, v.re2 / v.re3, 1e-9);
	}

	private static double[] reals(Vec v) {
		// Only the real parts of the homogeneous triple, for assertArrayEquals.
		return new double[] {v.re1, v.re2, v.re3};
	}

	@Test
	public void savedConstructionOpensWithTheSameElements() throws Exception {
		Dispatcher d = Dispatcher.getInstance("file-save");
		PGElement a = point(d, 1, 2), b = point(d, 4, 3), c = point(d, 3, 0);
		PGElement line = d.runAlgorithm(new Join(), new PGElement[] {a, b}, true);
		PGElement circle = d.runAlgorithm(new CircleMP(), new PGElement[] {c, a}, true);
		// runAlgorithmAll adds every output of the intersection, not just the first.
		d.runAlgorithmAll(new IntersectionConicLine(), new PGElement[] {circle, line}, true);
		Text text = new Text();
		PGElement label = text.createElements(d)[0];
		// The label gets its dispatcher, its text and a recompute before it is added to the
		// construction.
		label.setDispatcher(d);
		text.setText("hello");
		text.recompute();
		d.addElement(label);
		PGElement polygon = d.runAlgorithm(new Poly(), new PGElement[] {a, b, c}, true);
		PGElement segment = d.runAlgorithm(new Segment(), new PGElement[] {b, c}, true);
		segment.appearance.setColor(new Color(40, 50, 60));
		// the polygon's arrows (PolygonArrowPort), made on first use
		polygon.setAttribute(GeometryElement.thickness, new IntValueHolder(2));
		// Offset 5 is expected back unchanged after the load.
		polygon.setAttribute(GeometryElement.offset, new IntValueHolder(5));
		a.appearance.setColorIndex(7);
		b.appearance.setAlpha(0.5);
		// Colour table entry 3 and the background belong to the colour scheme and must be saved
		// with it.
		d.colorScheme.setColor(3, new Color(10, 20, 30));
		d.colorScheme.setBackground(new Color(1, 2, 3));
		// A one-line script in the Draw slot, expected back with the same source.
		d.getAssignments().addScript("x=1;", null, "Draw",
				"de.telnetec.geometry.formula.CindyScriptCompiler");
		File f = tempFile("saved");
		// A result of 1 is what a successful save and load are expected to give.
		assertEquals(1, FileIO.saveToFile(d, f));

		Dispatcher e = Dispatcher.getInstance("file-load");
		assertEquals(1, FileIO.loadFile(e, f));
		// the circle about C through A meets the line AB in A itself and in D (A is taken, not doubled)
		for (String name : new String[] {"A", "B", "C", "D"}) {
			assertSamePlace(d.construction.findElement(name), e.construction.findElement(name));
		}
		assertSame(Join.class, e.construction.findElement(line.name).algorithm.getClass());
		assertSame(CircleMP.class, e.construction.findElement(circle.name).algorithm.getClass());
		assertEquals(7, e.construction.findElement("A").appearance.getColorIndex());
		// A's alpha was never set, so it reads back as 1.0 next to B's 0.5.
		assertEquals(1.0, e.construction.findElement("A").appearance.getAlpha(), 0);
		assertEquals(0.5, e.construction.findElement("B").appearance.getAlpha(), 0);
		assertEquals(polygon.appearance.getFillColorValue(),
				e.construction.findElement(polygon.name).appearance.getFillColorValue());
		// The thickness 2 set on the polygon comes back as arrow type 2 of its arrow settings.
		assertEquals(2, e.construction.findElement(polygon.name).getArrowSettings().getArrowType());
		assertEquals(5, e.construction.findElement(polygon.name).getAttribute(GeometryElement.offset, null));
		assertEquals(new Color(40, 50, 60).getRGB(),
				e.construction.findElement(segment.name).appearance.getPenRgb());
		assertEquals(new Color(10, 20, 30), e.colorScheme.colorTable[3]);
		assertEquals(new Color(1, 2, 3), e.colorScheme.getBackground());
		assertEquals("x=1;",
				((ScriptEntry) e.getAssignments().getScripts("Draw").get(0)).getSource());
		// an evaluation copy writes no texts (CinderellaSettings.debugMode, the export limit)
		assertEquals(!CinderellaSettings.debugMode,
				e.construction.findElement(label.name) != null);
		assertEquals(d.construction.elements.size() - (CinderellaSettings.debugMode ? 1 : 0),
				e.construction.elements.size());
	}

	/**
	 * Texts as the tools place them: docked to a point (DefineMeasure, SelectTool.attach), in a
	 * corner of the view (DockablePlacer: type 2, no parent) and floating (ResetTool). An evaluation
	 * copy writes no texts (the export limit), so they are written as a licensed copy writes them:
	 * each by its algorithm's export, after the construction.
	 */
	@Test
	public void textsOpenWithTheirContentAndPlace() throws Exception {
		Dispatcher d = Dispatcher.getInstance("text-save");
		PGElement a = point(d, 0, 0), b = point(d, 4, 2);
		PGElement mid = d.runAlgorithm(new Mid(), new PGElement[] {a, b}, true);
		Text[] texts = {new Text(), new Text(), new Text()};
		for (int i = 0; i < texts.length; i++) {
			// Each text's element gets its dispatcher before the text is set.
			texts[i].createElements(d)[0].setDispatcher(d);
			// Texts 0 and 1 read "text @$B 0" and "text @$B 1"; text 2 is "@$A@$B".
			texts[i].setText(i == 2 ? "@$A@$B" : "text @$B " + i);
		}
		// Text 0 goes in a corner of the view, 10 by 40 from it.
		texts[0].getSubtitle().setDockingType(2);
		texts[0].getSubtitle().dockOffset.set(10, 40);
		// Text 1 floats at (1,-1) with docking type 0.
		texts[1].getSubtitle().moveFloating(new Vec(1, -1, 1));
		texts[1].getSubtitle().setDockingType(0);
		SelectTool.attach(texts[2].getSubtitle(), mid, 15);
		StringWriter file = new StringWriter();
		PrintWriter w = new PrintWriter(file);
		ScriptWriter sw = new ScriptWriter(w);
		// The version header comes first, ahead of the construction lines.
		w.println("//Cindy-" + Version.version);
		for (Text t : texts) {
			t.recompute();
			d.addElement(t.getSubtitle());
		}
		// The construction is written first, before the texts are exported after it.
		d.construction.write(w, false, sw);
		for (Text t : texts) {
			if (CinderellaSettings.debugMode) {
				t.export(w, false, sw, null);
			}
		}
		w.close();

		Dispatcher e = Dispatcher.getInstance("text-load");
		// This loadFile reads the file's content from the string.
		assertEquals(1, FileIO.loadFile(e, file.toString()));
		for (Text t : texts) {
			AbstractDockablePG saved = t.getSubtitle();
			AbstractDockablePG read = (AbstractDockablePG) e.construction.findElement(saved.name);
			assertEquals(t.getLabelText(), ((Text) read.algorithm).getLabelText());
			assertEquals(saved.getDockingType(), read.getDockingType());
			assertEquals(saved.dockParent == null, read.dockParent == null);
			assertEquals(saved.dockOffset.getX(), read.dockOffset.getX(), 0);
			assertEquals(saved.dockOffset.getY(), read.dockOffset.getY(), 0);
			assertArrayEquals(reals(saved.floatingPosition), reals(read.floatingPosition), 1e-9);
			// Each input of a read text must be the read construction's own element of that name,
			// not one of d's.
			for (PGElement input : read.algorithm.getParents()) {
				assertSame(e.construction.findElement(input.name), input);
			}
		}
		// the docked text, read last, follows the midpoint (it depends on it again)
		PGElement docked = e.construction.findElement(texts[2].getSubtitle().name);
		// Moving A to (2,6) moves the midpoint of A and B(4,2) to (3,4); the docked text's
		// floating position must follow to the midpoint's coordinate.
		e.construction.reportPoint(e.construction.findElement("A"), new Vec(2, 6, 1));
		assertArrayEquals(reals(((PointPosition) e.construction.findElement(mid.name)).coordinate),
				reals(((AbstractDockablePG) docked).floatingPosition), 1e-9);
	}

	/**
	 * What the inspector sets (the elements' persistent attributes: point size, label, fonts, shown,
	 * line style, layer, fill colour and opacity) is written with each element and read back by name
	 * (ScriptWriter.writeAttributes, PGElement.setAttribute).
	 */
	@Test
	public void inspectedAttributesOpenAsTheyWereSet() throws Exception {
		Dispatcher d = Dispatcher.getInstance("attributes-save");
		PGElement a = point(d, 1, 2), b = point(d, 4, 3);
		PGElement line = d.runAlgorithm(new Join(), new PGElement[] {a, b}, true);
		PGElement circle = d.runAlgorithm(new CircleMP(), new PGElement[] {a, b}, true);
		a.setAttribute(PointPosition.sizeAttr, new IntValueHolder(8));
		a.setAttribute(ConstructedElement.FONT_SIZE, new ConstantDouble(20));
		a.setAttribute(ConstructedElement.FONT_BOLD, new BooleanAttributeValue(true));
		a.setAttribute(ConstructedElement.FONT_NAME, new StringValue("Serif"));
		b.setAttribute(PointPosition.labelAttr, new BooleanAttributeValue(false));
		b.setAttribute(ConstructedElement.visibleParam, new BooleanAttributeValue(false));
		line.setAttribute(ConstructedElement.thicknessParam, new BooleanAttributeValue(true));
		line.setAttribute(ConstructedElement.offsetParam, new IntValueHolder(3));
		circle.setAttribute(GeometryElement.LINE_STYLE_KEY, new IntValueHolder(1));
		circle.setAttribute(PGElement.KEY_STYLE_B, new IntValueHolder(6));
		circle.setAttribute(PGElement.KEY_FILL_ALPHA, new ConstantDouble(0.35));
		File f = tempFile("attributes");
		assertEquals(1, FileIO.saveToFile(d, f));

		Dispatcher e = Dispatcher.getInstance("attributes-load");
		assertEquals(1, FileIO.loadFile(e, f));
		for (PGElement p : new PGElement[] {a, b, line, circle}) {
			PGElement read = e.construction.findElement(p.name);
			// Every persistent attribute set on the saved element must read back equal on the
			// element of the same name.
			for (Object k : p.getAttributes()) {
				CommandKey key = (CommandKey) k;
				if (key.isPersistent()) {
					assertEquals(p.name + " " + key, p.getAttribute(key, null), read.getAttribute(key, null));
				}
			}
		}
		// The fill alpha 0.35 set as an attribute also shows as the appearance's alpha.
		assertEquals(0.35, e.construction.findElement(circle.name).appearance.getAlpha(), 0);
	}

	/**
	 * A new construction has nothing to save; a point added is a change until it is saved, a point
	 * added after the save is one again, and a construction just opened has none.
	 */
	@Test
	public void aPointAddedAfterASaveIsAnUnsavedChange() throws Exception {
		Dispatcher d = Dispatcher.getInstance("modified-save");
		// A new dispatcher starts unmodified.
		assertFalse(d.isModified());
		point(d, 1, 2);
		assertTrue(d.isModified());
		File f = tempFile("modified");
		assertEquals(1, FileIO.saveToFile(d, f));
		// Saving clears the modified flag.
		assertFalse(d.isModified());
		point(d, 3, 4);
		assertTrue(d.isModified());
		Dispatcher e = Dispatcher.getInstance("modified-load");
		assertEquals(1, FileIO.loadFile(e, f));
		// A construction just read in has no unsaved change.
		assertFalse(e.isModified());
	}

	/** the graph view (an object block after the construction) is opened with the file */
	@Test
	public void graphViewOpensWithTheFile() throws Exception {
		Dispatcher d = Dispatcher.getInstance("graph-save");
		// The visage is the graph view written after the construction and expected back as the
		// same class.
		d.setVisage(CreateGraphAlgorithm.findAlgorithm("default"));
		point(d, 1, 1);
		File f = tempFile("graph");
		assertEquals(1, FileIO.saveToFile(d, f));
		Dispatcher e = Dispatcher.getInstance("graph-load");
		assertEquals(1, FileIO.loadFile(e, f));
		assertSame(d.getVisage().getClass(), e.getVisage().getClass());
	}

	/** a class an object block names but no graph view is */
	public static class NotAGraphView {
		/**
		 * Set only by the constructor, so it stays false unless the loader creates this class.
		 */
		static boolean made;

		public NotAGraphView() {
			made = true;
		}
	}

	/** an object block creates only a graph view, as the file writes one */
	@Test
	public void objectBlockNamingNoGraphViewCreatesNothing() throws Exception {
		File f = tempFile("object");
		Writer w = new FileWriter(f);
		// An object block naming this class with an empty body.
		w.write("//Cindy-2.1\nGeometry:=Euclidean;\nobject " + NotAGraphView.class.getName() + "() {\n}\n");
		w.close();
		FileIO.loadFile(Dispatcher.getInstance("object-load"), f);
		assertFalse(NotAGraphView.made);
	}

	@Test
	public void fileWithASyntaxErrorIsRefusedWithAMessage() throws Exception {
		File f = tempFile("broken");
		Writer w = new FileWriter(f);
		// The Join call lacks its closing parenthesis.
		w.write("//Cindy-2.1\nGeometry:=Euclidean;\n(\"a\"):=Join(\"A\",\"B\";\n");
		w.close();
		ByteArrayOutputStream shown = new ByteArrayOutputStream();
		PrintStream err = System.err;
		// System.err is redirected to a buffer so the logged message can be checked, and restored
		// in finally even if the load throws.
		System.setErr(new PrintStream(shown, true));
		int result;
		try {
			result = FileIO.loadFile(Dispatcher.getInstance("file-broken"), f);
		} finally {
			System.setErr(err);
		}
		// 3 is the result of a file refused for a syntax error.
		assertEquals(3, result);
		assertTrue(shown.toString(), shown.toString().contains(Messages.getString("ParseTitle")
				+ ": " + FileIO.expandFileMacros("ParseMsg", "", f)));
	}

	@Test
	public void embeddedDataReadsBackWhatWasWritten() {
		// Each byte value from 0 to 255 appears once.
		byte[] data = new byte[256];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) i;
		}
		String text = DataEncoder.encode(data);
		// A line break inserted at the hundredth character is ignored by the decoder; the encoded
		// text is longer than 100 characters.
		assertArrayEquals(data, Codec.decode(text.substring(0, 100) + "\n" + text.substring(100)));
		// Encoding no bytes and decoding that again gives an empty array.
		assertEquals(0, Codec.decode(DataEncoder.encode(new byte[0])).length);
	}
}
