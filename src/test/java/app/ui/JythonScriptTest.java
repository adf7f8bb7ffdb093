package app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.telnetec.api.CindyApi;
import de.telnetec.math.Complex;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.EuclideanPort;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

/** Scripts of an occasion written in Python (JythonCompiler, JythonScript, cindylink = CindyApi). */
public class JythonScriptTest {

	private static final String PYTHON = "de.telnetec.api.scripting.JythonCompiler";

	/** what the kernel's scripts write to the console */
	private final StringBuilder console = new StringBuilder();

	/** the kernels of the test, whose Draw scripts are taken out afterwards */
	private final java.util.List<Dispatcher> kernels = new java.util.ArrayList<Dispatcher>();

	/**
	 * The scripts' drawing is one layer over every view, and the refresher runs the Draw scripts
	 * of every kernel: a test's scripts must not keep drawing into the other tests' views.
	 */
	@org.junit.After
	public void dropTheDrawScripts() throws Exception {
		for (Dispatcher k : kernels) {
			// Clearing the list alone isn't enough: rebuild makes the compiled scripts drop them
			// too.
			k.getAssignments().getScripts("Draw").clear();
			k.getAssignments().rebuild();
		}
		de.telnetec.MenusTest.flush();
		de.telnetec.geometry.formula.FormulaContext.painter.clear();
	}

	private Dispatcher kernel(String id) {
		Dispatcher k = Dispatcher.getInstance(id);
		kernels.add(k);
		// Everything the kernel's scripts print lands in console.
		return de.telnetec.geometry.formula.ScriptParserTest.listen(k, console);
	}

	/** the kernel's view of 200 x 200 pixels, 20 pixels a unit */
	public static EuclideanPort view(Dispatcher k) {
		EuclideanPort view = new EuclideanPort();
		view.initWith(k);
		view.attachContext(k);
		k.addPort(view);
		view.setBounds(0, 0, 200, 200);
		view.setOriginX(new Complex(100));
		view.setOriginY(new Complex(100));
		// A point (x, y) lands on the pixel (100 + 20x, 100 - 20y), so (1, 2) lands on (120, 60)
		// and (-3, -2) on (40, 140).
		view.setScale(new Complex(20));
		return view;
	}

	/** compiles the kernel's scripts and paints the view once the refresher has run the Draw scripts */
	private static BufferedImage rebuildAndPaint(Dispatcher k, EuclideanPort view) throws Exception {
		k.getAssignments().rebuild();
		// The refresher clears needsRefresh after running the Draw scripts. The wait is at most
		// 500 times 10 ms.
		for (int i = 0; i < 500 && k.needsRefresh; i++)
			Thread.sleep(10);
		de.telnetec.MenusTest.flush();
		return (BufferedImage) view.getExportImage();
	}

	/** whether the pixel at (x, y), or one next to it, is green */
	public static boolean isGreen(BufferedImage image, int x, int y) {
		// A 3 by 3 neighbourhood tolerates a line or point a pixel off. x and y must be at least 1
		// and below the last row and column, or getRGB throws.
		for (int i = x - 1; i <= x + 1; i++)
			for (int j = y - 1; j <= y + 1; j++) {
				Color p = new Color(image.getRGB(i, j));
				// Strongly green and weakly red and blue, so antialiased edges blended with the
				// background don't count.
				if (p.getGreen() > 200 && p.getRed() < 100 && p.getBlue() < 100)
					return true;
			}
		return false;
	}

	@Test
	public void aPythonDrawScriptReadsElementsAndDraws() throws Exception {
		Dispatcher k = kernel("python-draw");
		EuclideanPort view = view(k);
		new CindyApi(k).createPointNoLabel(1, 2);
		new CindyApi(k).createPointNoLabel(-3, -2);
		// typed into the Draw occasion of the script editor; the refresher runs it before painting
		k.getAssignments().addScript("a = element('A')\n"
				+ "b = element('B')\n"
				+ "print \"%s at x = %s\" % (a.getName(), a.getX())\n"
				+ "drawsegment(a, b)\n", "Segment", "Draw", PYTHON);
		BufferedImage image = rebuildAndPaint(k, view);
		assertTrue(console.toString(), console.indexOf("A at x = 1.0") >= 0);
		// A is at (120, 60) on the screen, B at (40, 140); no colour set: the view's drawing colour
		Color ink = k.colorScheme.getColor();
		// (80, 100) is halfway between A at (120, 60) and B at (40, 140). (120, 140) lies off the
		// segment.
		assertTrue(de.telnetec.geometry.formula.ScriptParserTest.near(image, 80, 100, ink));
		assertFalse(de.telnetec.geometry.formula.ScriptParserTest.near(image, 120, 140, ink));
	}

	@Test
	public void aPythonSyntaxErrorIsReportedAndTheOtherScriptsRun() throws Exception {
		Dispatcher k = kernel("python-error");
		EuclideanPort view = view(k);
		// The broken script comes first, so the green line shows that a failing script doesn't
		// stop the ones after it.
		k.getAssignments().addScript("def broken(:\n", "Broken", "Draw", PYTHON);
		k.getAssignments().addScript("setlinecolor(0, 1, 0)\ndrawline(20, 30, 40, 30)\n", "Line", "Draw",
				PYTHON);
		BufferedImage image = rebuildAndPaint(k, view);
		assertTrue(console.toString(), console.indexOf("Python error:") >= 0);
		// the line between the pixels (20, 30) and (40, 30)
		assertTrue(isGreen(image, 30, 30));
		// (100, 60) is well away from the line at y = 30.
		assertFalse(isGreen(image, 100, 60));
	}

	@Test
	public void aPythonPrintArrivesAsOneLine() throws Exception {
		Dispatcher k = kernel("python-print");
		k.getAssignments().addScript("print \"a\", 1\n", "Print", "Init", PYTHON);
		k.getAssignments().rebuild();
		// A print of two values joins them with a space and ends with a single newline.
		assertTrue(console.toString(), console.indexOf("a 1\n") >= 0);
	}

	@Test
	public void aPythonScriptDrawsAPointAtItsCoordinates() throws Exception {
		Dispatcher k = kernel("python-point");
		EuclideanPort view = view(k);
		k.getAssignments().addScript("setpointcolor(0, 1, 0)\ndrawpoint(140, 120)\n", "Point", "Draw", PYTHON);
		BufferedImage image = rebuildAndPaint(k, view);
		// the pixel (140, 120), a disc as the view's points are, not a single pixel
		assertTrue(isGreen(image, 142, 120));
		assertFalse(isGreen(image, 140, 80));
	}
}
