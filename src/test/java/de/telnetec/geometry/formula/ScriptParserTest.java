/*
 * Tests the script language through the script compiler that one shared kernel's editor exposes,
 * plus a few separate kernels for scripts registered by occasion. Small helpers compile and
 * evaluate a text, unwrap the result as a number, a list of numbers or a truth value, and render
 * the scripts' drawing to an image so colours can be checked at pixels. Every test starts from a
 * reset editor, an empty painter and an empty console. Every kernel passed to listen shares one
 * console buffer, so console checks look for a substring rather than comparing the whole text.
 */
package de.telnetec.geometry.formula;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Before;
import org.junit.Test;

import app.ui.AbstractEditor;
import app.ui.AssignmentTreeModel;
import app.ui.Command;
import app.ui.CompiledFormula;
import app.ui.MessageListener;
import de.telnetec.MenusTest;
import de.telnetec.math.BooleanValue;
import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.EuclideanPort;

public class ScriptParserTest {

	/**
	 * Shared by the tests that use run, real, reals and truth, so state a script leaves behind,
	 * such as the points Q and P, stays in this kernel's construction.
	 */
	private static final Dispatcher kernel = Dispatcher.getInstance("ScriptParserTest");

	/** what the scripts wrote to the console, as an exercise listens to it */
	private static final StringBuilder console = new StringBuilder();

	static {
		// Runs once, when the class loads, so every message from the shared kernel lands in the
		// console from the first test on.
		listen(kernel);
	}

	/** writes what the kernel's scripts print to the console buffer */
	private static Dispatcher listen(Dispatcher k) {
		return listen(k, console);
	}

	/** writes what the kernel's scripts print to the given console buffer */
	public static Dispatcher listen(Dispatcher k, final StringBuilder console) {
		// All three callbacks append the same way, so a test cannot tell an info line from an
		// error line, only whether a text appeared.
		k.getAssignments().registerListener(new MessageListener() {
			public void notifyInfo(String message) {
				console.append(message).append('\n');
			}

			public void appendError(String message) {
				console.append(message).append('\n');
			}

			public void reportError(String message) {
				console.append(message).append('\n');
			}
		});
		return k;
	}

	/** the script compiler, as the script editors, Calculation and PGFunction reach it */
	private final AbstractEditor editor = kernel.getAssignment(FormulaContext.NAME);

	@Before
	public void startAfresh() {
		// Clearing the editor, the painter and the console before each test keeps one test's
		// variables, drawings and messages from satisfying another test's checks.
		editor.reset();
		FormulaContext.painter.clear();
		console.setLength(0);
	}

	private Numeric run(String script) {
		CompiledFormula compiled = editor.compile(script, "Test");
		assertNotNull(compiled);
		return compiled.evaluate();
	}

	private double real(String script) {
		// Throws ClassCastException if the script yields anything but a Complex, such as
		// Undefined, so callers use run when they expect Undefined.
		return ((Complex) run(script)).re;
	}

	private double[] reals(String script) {
		FormulaList l = (FormulaList) run(script);
		double[] r = new double[l.size()];
		for (int i = 0; i < r.length; i++)
			r[i] = ((Complex) l.get(i)).re;
		return r;
	}

	private boolean truth(String script) {
		return ((BooleanValue) run(script)).value;
	}

	/**
	 * The scripts' drawing as a Euclidean view of 200 x 200 pixels paints it, with the user's
	 * (x, y) at pixel (100 + 20x, 100 - 20y).
	 */
	private static BufferedImage view(Dispatcher kernel) throws InterruptedException {
		EuclideanPort view = app.ui.JythonScriptTest.view(kernel);
		view.refresh();
		// Waits at most 500 times 10 ms, about 5 seconds, for the refresher to finish before the
		// image is taken.
		for (int i = 0; i < 500 && !Dispatcher.refresher.ready; i++)
			Thread.sleep(10);
		return (BufferedImage) view.getExportImage();
	}

	/** whether the colour (or nearly it: the view smooths edges) is within a pixel of (x, y) */
	public static boolean near(BufferedImage image, int x, int y, Color c) {
		// Looks at the 3 x 3 pixels around (x, y), so x and y must lie at least one pixel inside
		// the image or getRGB throws.
		for (int i = x - 1; i <= x + 1; i++)
			for (int j = y - 1; j <= y + 1; j++) {
				Color p = new Color(image.getRGB(i, j));
				// A pixel counts when its red, green and blue differences add up to less than 120;
				// for example pure green against (0, 255, 0) scores 0.
				if (Math.abs(p.getRed() - c.getRed()) + Math.abs(p.getGreen() - c.getGreen())
						+ Math.abs(p.getBlue() - c.getBlue()) < 120)
					return true;
			}
		return false;
	}

	@Test
	public void aUserScriptRunsThroughTheScriptEditor() throws Exception {
		// typed into the Draw occasion of a kernel's script editor, compiled and drawn as it does
		Dispatcher k = listen(Dispatcher.getInstance("ScriptParserTest.draw"));
		final AssignmentTreeModel scripts = k.getAssignments();
		scripts.addScript("n = 4;\n"
				+ "sq(x) := x^2;\n"
				+ "squares = apply(1..n, k, sq(k));\n"
				+ "draw([1, 2], color -> [0, 1, 0]);\n"
				+ "println(sum(squares))", "Squares", "Draw", FormulaContext.NAME);
		// compiled and run on the refresher, as the program runs Draw scripts (never beside it)
		Dispatcher.refresher.post(new Command() {
			// Rebuilding and running inside a posted command keeps both on the refresher thread,
			// and flush afterwards waits for them.
			public void execute() {
				scripts.rebuild();
				scripts.run(2);
			}

			public void undo() {
			}
		});
		MenusTest.flush();
		// 30 is 1 + 4 + 9 + 16, the sum of squares for n = 4.
		assertTrue(console.toString(), console.indexOf("30") >= 0);
		FormulaList squares = (FormulaList) k.getAssignment(FormulaContext.NAME).compile("squares", "Test").evaluate();
		assertEquals("[1, 4, 9, 16]", squares.toText());
		BufferedImage image = view(k);
		// (1, 2) maps to (100 + 20, 100 - 40) = (120, 60); the mirrored pixel (120, 140) is
		// checked too, so a flipped y axis fails.
		assertTrue(near(image, 120, 60, Color.GREEN));
		assertFalse(near(image, 120, 140, Color.GREEN));
		// the Draw script would keep drawing into the other tests' views
		scripts.getScripts("Draw").clear();
		scripts.rebuild();
		MenusTest.flush();
		FormulaContext.painter.clear();
	}

	@Test
	public void aDrawScriptShowsTheSegmentOfItsLastRunOnly() throws Exception {
		// the user's gestures on a kernel's view, as the tools' test makes them
		de.telnetec.modes.ToolsTest tools = new de.telnetec.modes.ToolsTest();
		de.telnetec.modes.ToolsTest.setUpClass();
		tools.setUp();
		tools.use("modes.SingleAdd()");
		tools.click(100, 100);
		tools.click(300, 100);
		AssignmentTreeModel scripts = tools.kernel.getAssignments();
		// The script draws A and B, the points the two clicks of the point tool add at (100, 100)
		// and (300, 100).
		scripts.addScript("draw(A, B, color -> [0, 1, 0])", "Segment", "Draw", FormulaContext.NAME);
		try {
			scripts.rebuild();
			tools.use("modes.Move()");
			// each step of the drag runs the Draw script again
			tools.drag(100, 100, 100, 200);
			BufferedImage image = (BufferedImage) tools.port.getExportImage();
			// After the drag A sits at (100, 200), so the segment to B at (300, 100) passes
			// through its midpoint (200, 150).
			assertTrue(near(image, 200, 150, Color.GREEN));
			// the first segment, from (100, 100) to (300, 100)
			assertFalse(near(image, 200, 100, Color.GREEN));
		} finally {
			scripts.getScripts("Draw").clear();
			scripts.rebuild();
			MenusTest.flush();
			FormulaContext.painter.clear();
		}
	}

	@Test
	public void theViewIsTurnedInQuarterTurnsAndItsAngleReadInTurns() {
		Dispatcher k = Dispatcher.getInstance("ScriptParserTest.turn");
		app.ui.JythonScriptTest.view(k);
		AbstractEditor scripts = k.getAssignment(FormulaContext.NAME);
		// An angle of 0.6 turns, taken in quarter turns, gives 0.5, the nearest multiple of 0.25.
		assertEquals(0.5, ((Complex) scripts.compile("setindex(0.6); angle()", "Test").evaluate()).re, 0);
	}

	@Test
	public void aSyntaxErrorIsReportedAndTheNextScriptRuns() {
		Dispatcher k = listen(Dispatcher.getInstance("ScriptParserTest.error"));
		AssignmentTreeModel scripts = k.getAssignments();
		scripts.addScript("a = 1;\nb = (a + ;", "Broken", "Move", FormulaContext.NAME);
		scripts.addScript("c = 2 + 3", "Fine", "Move", FormulaContext.NAME);
		scripts.rebuild();
		assertTrue(console.toString(), console.indexOf("Syntax error in Broken, line 2") >= 0);
		scripts.run(3);
		// c evaluating to 5 shows the script after the broken one still compiled and ran.
		assertEquals(5, ((Complex) k.getAssignment(FormulaContext.NAME).compile("c", "Test").evaluate()).re, 0);

		// as a calculation text compiles
		assertSame(Undefined.VALUE, run("length([1, 2]"));
		assertTrue(console.indexOf("Syntax error in Test, line 1: ',' or ')' expected at the end") >= 0);
		assertSame(Undefined.VALUE, run("apply([1, 2], 3)"));
		assertTrue(console.indexOf("wrong number of arguments for apply") >= 0);
	}

	@Test
	public void theViewsEventsAndTheSimulationRunTheScriptsOfTheirOccasions() throws Exception {
		// a click and a key on a view wired as the start does, and the simulation run and stopped
		de.telnetec.modes.ToolsTest.setUpClass();
		de.telnetec.modes.ToolsTest gestures = new de.telnetec.modes.ToolsTest();
		gestures.setUp();
		final Dispatcher k = listen(gestures.kernel);
		AssignmentTreeModel scripts = k.getAssignments();
		String[] occasions = { "Mouse down", "Mouse up", "Mouse click", "Key up", "Simulation start",
				"Simulation step", "Simulation stop" };
		for (String occasion : occasions)
			scripts.addScript("println(\"" + occasion + "\"); p = mouse()", null, occasion, FormulaContext.NAME);
		scripts.rebuild();
		gestures.click(300, 100);
		gestures.port.getKeyListeners()[0].keyReleased(new java.awt.event.KeyEvent(gestures.port,
				java.awt.event.KeyEvent.KEY_RELEASED, 0, 0, java.awt.event.KeyEvent.VK_A, 'a'));
		final int[] states = { 0, 2 };
		for (final int state : states) {
			// Each state change is posted to the refresher, and the loop then waits up to about 5
			// seconds for a simulation step to be printed.
			Dispatcher.refresher.post(new Command() {
				public void execute() {
					k.animationsDriver.state.setValue(state);
				}

				public void undo() {
				}
			});
			for (int i = 0; i < 500 && console.indexOf("Simulation step") < 0; i++)
				Thread.sleep(10);
		}
		gestures.flush();
		for (String occasion : occasions)
			assertTrue(console.toString(), console.indexOf(occasion) >= 0);
		// the scripts read the pointer where the click was, as a point's place reads (x, y)
		de.telnetec.math.Vec where = new de.telnetec.math.Vec();
		gestures.port.convertFromPoint(new java.awt.Point(300, 100), where);
		AbstractEditor read = k.getAssignment(FormulaContext.NAME);
		assertEquals(where.re1 / where.re3, ((Complex) read.compile("p.x", "Test").evaluate()).re, 1e-9);
		// The script's y is the negated dehomogenized y of the view's world coordinate for the
		// clicked pixel.
		assertEquals(-where.re2 / where.re3, ((Complex) read.compile("p.y", "Test").evaluate()).re, 1e-9);
	}

	@Test
	public void operatorsBindAsWritten() {
		// 3 ^ 2 = 9 first, then 2 * 9 = 18, then 1 + 18 = 19.
		assertEquals(19, real("1 + 2 * 3 ^ 2"), 0);
		// Left to right, (10 - 4) - 3 = 3; grouping to the right would give 9.
		assertEquals(3, real("10 - 4 - 3"), 0);
		assertEquals(1, real("8 / 4 / 2"), 0);
		// Power groups to the right: 2 ^ (3 ^ 2) = 2 ^ 9 = 512, not (2 ^ 3) ^ 2 = 64.
		assertEquals(512, real("2 ^ 3 ^ 2"), 0);
		// Minus applies after the power: -(2 ^ 2) = -4.
		assertEquals(-4, real("-2 ^ 2"), 0);
		assertEquals(-6, real("2 * -3"), 0);
		// Ranges bind tighter than ++: [1, 2, 3] joined with [5, 6].
		assertArrayEquals(new double[] { 1, 2, 3, 5, 6 }, reals("1..3 ++ 5..6"), 0);
		// Arithmetic binds tighter than .., so the range runs from 2 to 4.
		assertArrayEquals(new double[] { 2, 3, 4 }, reals("n = 3; n - 1..n + 1"), 0);
		assertTrue(truth("!(1 < 2) | 2 < 3 & 3 < 4"));
		// Assignment groups to the right, so y is set to 3 and then x to that value.
		assertArrayEquals(new double[] { 3, 3 }, reals("x = y = 3; [x, y]"), 0);
	}

	@Test
	public void userFunctionsBindTheirParametersPerCall() {
		// fib(10) = 55 through the doubly recursive definition.
		assertEquals(55, real("fib(n) := if(n < 2, n, fib(n - 1) + fib(n - 2)); fib(10)"), 0);
		// both functions name their parameter x: the caller's x is back after the inner call
		assertEquals(10, real("g(x) := x + 1; h(x) := g(x * 2) + x; h(3)"), 0);
		// k(2) = 4 uses the parameter x = 2, and the global x is still 5 afterwards, giving 9.
		assertEquals(9, real("x = 5; k(x) := x * x; k(2) + x"), 0);
		// a call before the definition reaches the function defined later
		assertEquals(6, real("twice(n) := n + n; twice(3)"), 0);
		assertSame(Undefined.VALUE, run("nowhere(1)"));
		assertTrue(console.indexOf("Unknown function: nowhere") >= 0);
	}

	@Test
	public void aFunctionRecursingWithoutStopIsUndefinedOnEveryRun() {
		CompiledFormula endless = editor.compile("f(n) := f(n + 1) + 1; f(1)", "Test");
		// each run stops at the limit and leaves the counter as it found it for the next run
		for (int i = 0; i < 3; i++)
			assertSame("run " + (i + 1), Undefined.VALUE, endless.evaluate());
		// 250 is the recursion depth at which each run gives up and returns Undefined.
		assertTrue(console.toString(), console.indexOf("Recursion limit 250 reached") >= 0);
	}

	@Test
	public void listsAreIndexedFromOne() {
		// _2 picks [3, 4] and _1 picks its first element, 3.
		assertEquals(3, real("[[1, 2], [3, 4]]_2_1"), 0);
		assertArrayEquals(new double[] { 1, 9, 3 }, reals("l = [1, 2, 3]; l_2 = 9; l"), 0);
		assertEquals(9, real("m = [[1, 2], [3, 4]]; m_2_1 = 9; m_2_1"), 0);
		// Index 4 of a three-element list yields Undefined and the range message.
		assertSame(Undefined.VALUE, run("[1, 2, 3]_4"));
		assertTrue(console.indexOf("Index out of range!") >= 0);
	}

	@Test
	public void comparisonsOfNumbersStringsAndLists() {
		assertTrue(truth("2 <= 2"));
		assertFalse(truth("3 < 2"));
		assertTrue(truth("\"a\" < \"b\""));
		assertTrue(truth("[1, 2] == [1, 2]"));
		assertTrue(truth("[1, 2] != [1, 3]"));
		// == compares exactly, so a difference of 1e-11 makes the numbers unequal, while ~=
		// tolerates it.
		assertFalse(truth("1 == 1.00000000001"));
		assertTrue(truth("1 ~= 1.00000000001"));
		assertSame(Undefined.VALUE, run("3 < \"a\""));
	}

	@Test
	public void anUndefinedValueGoesThroughTheOperations() {
		assertSame(Undefined.VALUE, run("u + 1"));
		assertTrue(truth("isundefined([1, 2]_u)"));
		assertSame(Undefined.VALUE, run("1 < u"));
		assertSame(Undefined.VALUE, run("if(u, 1, 2)"));
		assertEquals("x___", run("\"x\" + u").toText());
	}

	@Test
	public void listsNegateDivideSortAndMultiply() {
		assertArrayEquals(new double[] { -1, -2 }, reals("-[1, 2]"), 0);
		// [1, 2] + [3, 4] = [4, 6], halved element by element to [2, 3].
		assertArrayEquals(new double[] { 2, 3 }, reals("([1, 2] + [3, 4]) / 2"), 0);
		// The matrix difference is [[0, 1], [2, 3]], whose first row is [0, 1].
		assertArrayEquals(new double[] { 0, 1 }, reals("([[1, 2], [3, 4]] - [[1, 1], [1, 1]])_1"), 0);
		assertArrayEquals(new double[] { -1, 0, 2.5, 10 }, reals("sort([2.5, -1, 10, 0])"), 0);
		assertEquals(24, real("product([2, 3, 4])"), 0);
		// With # as the element, the factors are 2, 3, 4, 5, giving 120.
		assertEquals(120, real("product(1..4, # + 1)"), 0);
		// With k named as the loop variable, 2 * 4 * 6 * 8 = 384.
		assertEquals(384, real("product(1..4, k, 2 * k)"), 0);
	}

	@Test
	public void anAssignmentToAnElementMovesAndColoursIt() {
		run("createpoint(\"Q\", [1, 2]); Q.xy = [5, 6]; Q.color = [1, 0, 0]");
		assertArrayEquals(new double[] { 5, 6 }, reals("Q.xy"), 1e-12);
		assertArrayEquals(new double[] { 1, 0, 0 }, reals("Q.color"), 0);
		assertEquals(java.awt.Color.RED.getRGB(), kernel.construction.findElement("Q").getColor().getRGB());
	}

	@Test
	public void drawingAnElementPutsItWhereTheElementIs() throws InterruptedException {
		run("createpoint(\"P\", [3, 4])");
		assertArrayEquals(new double[] { 3, 4 }, reals("P.xy"), 1e-12);
		run("draw(P, color -> [0, 1, 0]); draw([P, [0, -4]], color -> [1, 0, 1])");
		BufferedImage image = view(kernel);
		// P (3, 4) maps to (160, 20); its mirror (160, 180) must stay empty.
		assertTrue(near(image, 160, 20, Color.GREEN));
		assertFalse(near(image, 160, 180, Color.GREEN));
		// the segment from P to (0, -4), through its midpoint (1.5, 0)
		assertTrue(near(image, 130, 100, Color.MAGENTA));
		// (0, -4) maps to (100, 180), the far end of the magenta segment, while (160, 100), the
		// image of (3, 0), lies off it.
		assertTrue(near(image, 100, 180, Color.MAGENTA));
		assertFalse(near(image, 160, 100, Color.MAGENTA));
	}

	@Test
	public void anAnimationThatCannotStepGivesTheLoopVariableBack() {
		// 3 is the loop variable of the last of three iterations, left intact by the animate call
		// in the body.
		assertEquals(3, real("repeat(3, animate(1, 0, step -> 0); #)"), 0);
	}

	@Test
	public void aTransformFromThreePointsActsOnWhatIsDrawnNext() throws InterruptedException {
		// Pushed here and popped in finally, so the transform stays within this test's drawing and
		// does not reach the other tests.
		FormulaContext.painter.push();
		try {
			run("transformfromthreepoints([2, 0, 0], [0, 2, 0], [0, 0, 1]); draw([1, 1], color -> [0, 1, 0])");
			// (1, 1) doubled
			BufferedImage image = view(kernel);
			// (1, 1) doubled is (2, 2), at pixel (140, 60); the untransformed place (120, 80) must
			// stay empty.
			assertTrue(near(image, 140, 60, Color.GREEN));
			assertFalse(near(image, 120, 80, Color.GREEN));
		} finally {
			FormulaContext.painter.pop();
		}
	}
}
