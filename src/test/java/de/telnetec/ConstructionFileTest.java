package de.telnetec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.ui.Dialogs;
import app.ui.FileIO;
import app.ui.Messages;
import app.ui.ScriptEntry;
import app.ui.Settings;

import de.telnetec.algorithms.CircleMP;
import de.telnetec.algorithms.IntersectionConicLine;
import de.telnetec.algorithms.Join;
import de.telnetec.algorithms.Text;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementStyle;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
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
		new Application(new Registry());
	}

	/** messages are logged, not shown (as for a job nobody answers) */
	@Before
	public void quiet() {
		Dialogs.uiLevel = 1;
	}

	@After
	public void loud() {
		Dialogs.uiLevel = 0;
	}

	/** a free point placed as SingleAdd places it */
	private static PGElement point(Dispatcher d, double x, double y) {
		PGElement p = d.uiHandler.createPoint(new ArrayList(), new Vec(x, y, 1),
				d.construction.getGeometry());
		p.style = ElementStyle.defaultStyle;
		return d.addElement(p);
	}

	private static File tempFile(String name) throws Exception {
		File f = File.createTempFile(name, ".cdy");
		f.deleteOnExit();
		return f;
	}

	private static void assertSamePlace(PGElement expected, PGElement actual) {
		Vec u = ((PointPosition) expected).coordinate, v = ((PointPosition) actual).coordinate;
		assertEquals(expected.name + ".x", u.re1 / u.re3, v.re1 / v.re3, 1e-9);
		assertEquals(expected.name + ".y", u.re2 / u.re3, v.re2 / v.re3, 1e-9);
	}

	@Test
	public void savedConstructionOpensWithTheSameElements() throws Exception {
		Dispatcher d = Dispatcher.getInstance("file-save");
		PGElement a = point(d, 1, 2), b = point(d, 4, 3), c = point(d, 3, 0);
		PGElement line = d.runAlgorithm(new Join(), new PGElement[] {a, b}, true);
		PGElement circle = d.runAlgorithm(new CircleMP(), new PGElement[] {c, a}, true);
		d.runAlgorithmAll(new IntersectionConicLine(), new PGElement[] {circle, line}, true);
		Text text = new Text();
		PGElement label = text.createElements(d)[0];
		label.setDispatcher(d);
		text.setText("hello");
		text.recompute();
		d.addElement(label);
		a.appearance.setColorIndex(7);
		d.colorScheme.setColor(3, new Color(10, 20, 30));
		d.colorScheme.setBackground(new Color(1, 2, 3));
		d.getAssignments().addScript("x=1;", null, "Draw",
				"de.telnetec.geometry.formula.CindyScriptCompiler");
		File f = tempFile("saved");
		assertEquals(1, FileIO.saveToFile(d, f));

		Dispatcher e = Dispatcher.getInstance("file-load");
		assertEquals(1, FileIO.loadFile(e, f));
		for (String name : new String[] {"A", "B", "C", "D", "E"}) {
			assertSamePlace(d.construction.findElement(name), e.construction.findElement(name));
		}
		assertSame(Join.class, e.construction.findElement(line.name).algorithm.getClass());
		assertSame(CircleMP.class, e.construction.findElement(circle.name).algorithm.getClass());
		assertEquals(7, e.construction.findElement("A").appearance.getColorIndex());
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

	@Test
	public void fileWithASyntaxErrorIsRefusedWithAMessage() throws Exception {
		File f = tempFile("broken");
		Writer w = new FileWriter(f);
		w.write("//Cindy-2.1\nGeometry:=Euclidean;\n(\"a\"):=Join(\"A\",\"B\";\n");
		w.close();
		ByteArrayOutputStream shown = new ByteArrayOutputStream();
		PrintStream err = System.err;
		System.setErr(new PrintStream(shown, true));
		int result;
		try {
			result = FileIO.loadFile(Dispatcher.getInstance("file-broken"), f);
		} finally {
			System.setErr(err);
		}
		assertEquals(3, result);
		assertTrue(shown.toString(), shown.toString().contains(Messages.getString("ParseTitle")
				+ ": " + FileIO.expandFileMacros("ParseMsg", "", f)));
	}

	@Test
	public void embeddedDataReadsBackWhatWasWritten() {
		byte[] data = new byte[256];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) i;
		}
		String text = DataEncoder.encode(data);
		assertArrayEquals(data, Codec.decode(text.substring(0, 100) + "\n" + text.substring(100)));
		assertEquals(0, Codec.decode(DataEncoder.encode(new byte[0])).length);
	}
}
