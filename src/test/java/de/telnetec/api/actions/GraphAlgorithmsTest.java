package de.telnetec.api.actions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.ui.Dialogs;
import app.ui.FileIO;
import app.ui.Fonts;
import app.ui.Settings;

import de.telnetec.ConstructionFileTest;
import de.telnetec.actions.Action;
import de.telnetec.actions.CreateGraphAlgorithm;
import de.telnetec.algorithms.Labelable;
import de.telnetec.algorithms.Segment;
import de.telnetec.api.CindyApi;
import de.telnetec.api.examples.BFS;
import de.telnetec.api.visage.DirectedEdge;
import de.telnetec.api.visage.GraphAlgorithm;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.TextElement;
import de.telnetec.geometry.formula.ScriptParserTest;
import de.telnetec.modes.ToolsTest;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.EuclideanPort;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Each algorithm of the graph tool on a small graph, built as the program builds it: free points
 * and segments handed to the vertex and edge tools, the algorithm installed by its name in
 * CreateGraphAlgorithm, then stepped by the Step action until it ends.
 */
public class GraphAlgorithmsTest {
	/**
	 * Set by install or choose at the start of each test; the helpers below all act on them.
	 */
	private Dispatcher d;
	private CindyApi api;
	private GraphAlgorithm alg;

	/** as the menu item does: the action with the algorithm's name, in a kernel with no desktop program */
	private void install(String name) {
		d = Dispatcher.getInstance("graphtest-" + name);
		api = new CindyApi(d);
		choose(name);
	}

	/** the menu item again, in the same kernel: the graph drawn so far stays */
	private void choose(String name) {
		d.modeRegistry.loadAction("actions.CreateGraphAlgorithm(\"" + name + "\")").perform(null, false);
		// The installed algorithm is read back from the kernel, not from the action.
		alg = d.getVisage();
	}

	private PGElement vertex(double x, double y) {
		PGElement p = api.createPointNoLabel(x, y).getElement();
		((CreateVertices) d.modeRegistry.loadFirst("api.actions.CreateVertices()")).onElementPlaced(p);
		return p;
	}

	private PGElement edge(PGElement a, PGElement b) {
		PGElement s = d.runAlgorithm(new Segment(), new PGElement[] { a, b }, true);
		((CreateEdges) d.modeRegistry.loadFirst("api.actions.CreateEdges(algorithms.Segment)")).onElementFinished(s);
		return s;
	}

	/** as the tool (MultiAdd) hands it over: the new segment, then the one the construction keeps */
	private PGElement arc(PGElement a, PGElement b) {
		Segment segment = new Segment();
		// runAlgorithm can return a segment the construction already holds instead of this
		// algorithm's own result, so the tool gets both.
		PGElement s = d.runAlgorithm(segment, new PGElement[] { a, b }, true);
		CreateDirectedEdges tool = (CreateDirectedEdges) d.modeRegistry
				.loadFirst("api.actions.CreateDirectedEdges(algorithms.Segment)");
		tool.onElementCreated(segment.getResults()[0]);
		tool.onElementFinished(s);
		return s;
	}

	/** sets an edge attribute as the IncreaseWeight/IncreaseCapacity tools do */
	private void set(PGElement e, String attribute, int value) {
		// Attributes are stored as text with a decimal part: 5 becomes "5.0".
		e.setUserAttribute(attribute, value + ".0");
		// The animation is reset so the next run uses the new value.
		alg.resetAnimation();
	}

	private void start(PGElement p) {
		alg.setStartVertex((PointPosition) p);
		alg.resetAnimation();
	}

	private void run() {
		Step step = (Step) d.modeRegistry.loadAction("api.actions.Step()");
		// Results are read only after all 60 steps, so every graph here must finish within that
		// many.
		for (int i = 0; i < 60; i++)
			step.perform(null, false);
	}

	private static String distance(PGElement p) {
		return p.getUserAttribute("distance");
	}

	/** the text the algorithm shows beside a vertex or an edge */
	private TextElement text(PGElement of) {
		// Texts are matched through their "dep" attribute, which holds the element's name; the
		// first match is returned, or null if there is none.
		for (Object e : d.geometryManager.elements)
			if (e instanceof TextElement && of.name.equals(((TextElement) e).getUserAttribute("dep")))
				return (TextElement) e;
		return null;
	}

	/** how many texts stand beside a vertex or an edge */
	private int texts(PGElement of) {
		int n = 0;
		for (Object e : d.geometryManager.elements)
			if (e instanceof TextElement && of.name.equals(((TextElement) e).getUserAttribute("dep")))
				n++;
		return n;
	}

	private static Color color(PGElement e) {
		return e.style.getFillColor();
	}

	/** a view the algorithm shows (its result text, its matrix), read as the view paints it */
	private Object view(String field, String viewField) throws Exception {
		// Private fields are read by name, so renaming a field in the algorithm or in its view
		// breaks this only when the test runs.
		Class c = alg.getClass();
		Field f = c.getDeclaredField(field);
		f.setAccessible(true);
		Object v = f.get(alg);
		Field g = v.getClass().getDeclaredField(viewField);
		g.setAccessible(true);
		return g.get(v);
	}

	@Test
	public void theActionInstallsTheAlgorithmAndItsToolbar() {
		install("dijkstra");
		assertEquals(CreateGraphAlgorithm.findAlgorithm("dijkstra"), alg);
		assertEquals("magic.graphalgorithm", d.getToolbarIdent("top"));
		assertTrue(alg.getActionString().contains("api.actions.IncreaseWeight(1)"));
	}

	/** the shown check box of that text, in any window */
	private static AbstractButton checkBox(Component c, String text) {
		// Only shown buttons count, so a hidden box with the same text in another window is passed
		// over.
		if (c instanceof AbstractButton && c.isShowing() && text.equals(((AbstractButton) c).getText()))
			return (AbstractButton) c;
		Component[] children = c instanceof Container ? ((Container) c).getComponents() : new Component[0];
		for (int i = 0; i < children.length; i++) {
			AbstractButton b = checkBox(children[i], text);
			if (b != null)
				return b;
		}
		return null;
	}

	/** the graph toolbar's Inspect: the inspector's controls set the algorithm's own settings */
	@Test
	public void theInspectorSetsTheAlgorithm() throws Exception {
		Settings.load();
		Fonts.load();
		install("BFS");
		final Action inspect = d.modeRegistry.loadAction("api.actions.InspectGA()");
		// The inspector is opened on the Swing event thread, as a click would open it.
		SwingUtilities.invokeAndWait(() -> inspect.perform(null, false));
		AbstractButton shown = null;
		// The dialog appears some time later; windows are searched every 50 ms for up to 5
		// seconds.
		for (int i = 0; i < 100 && shown == null; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (shown == null)
					shown = checkBox(w, "Pseudo-code shown");
		}
		SwingUtilities.invokeAndWait(shown::doClick);
		SwingUtilities.getWindowAncestor(shown).dispose();
		// The setting may reach the algorithm after the click, so the attribute is polled for up
		// to 5 seconds until it is no longer TRUE.
		for (int i = 0; i < 100 && Boolean.TRUE.equals(alg.getAttribute(BFS.pseudoCodeAttribute, null)); i++)
			Thread.sleep(50);
		assertEquals(Boolean.FALSE, alg.getAttribute(BFS.pseudoCodeAttribute, null));
	}

	@Test
	public void drawGraphKeepsTheGraphDrawn() {
		install("drawGraph");
		PGElement a = vertex(0, 0), b = vertex(1, 0), c = vertex(1, 1);
		PGElement ab = edge(a, b);
		// an arc from b back to a would be the edge ab itself (the construction keeps one segment)
		arc(b, c);
		run();
		assertEquals(3, alg.getGraph().vertexCount());
		assertEquals(2, alg.getGraph().getEdges().size());
		assertTrue(alg.getGraph().getEdges().get(0) instanceof DirectedEdge);
		assertEquals(Color.red, color(a));
		assertEquals(Color.blue, color(ab));
		// drawGraph leaves edges without a weight; the default algorithm gives them "1".
		assertEquals(null, ab.getUserAttribute("weight"));
	}

	@Test
	public void defaultAlgorithmGivesEdgesWeights() {
		install("default");
		PGElement a = vertex(0, 0), b = vertex(1, 0);
		PGElement ab = arc(a, b);
		run();
		assertTrue(alg.getGraph().getEdges().get(0) instanceof DirectedEdge);
		assertEquals("1", ab.getUserAttribute("weight"));
	}

	@Test
	public void bfsCountsEdgesFromTheStart() {
		install("BFS");
		PGElement a = vertex(0, 0), b = vertex(1, 0), c = vertex(2, 0);
		edge(a, b);
		edge(b, c);
		start(a);
		run();
		// On the path A B C the levels are 0, 1 and 2.
		assertEquals("0", distance(a));
		assertEquals("1", distance(b));
		assertEquals("2", distance(c));
	}

	/** the level is the text beside the vertex, as the view formats it */
	@Test
	public void bfsShowsTheLevelsBesideTheVertices() {
		install("BFS");
		PGElement a = vertex(0, 0), b = vertex(1, 0);
		edge(a, b);
		start(a);
		run();
		TextElement text = text(b);
		((Labelable) text.algorithm).setFormat(null);
		assertEquals(b.name + ": 1", text.text);
	}

	@Test
	public void dfsGivesTheDepthOfTheSearchTree() {
		install("DFS");
		PGElement a = vertex(0, 0), b = vertex(1, 0), c = vertex(2, 0);
		edge(a, b);
		edge(b, c);
		edge(a, c);
		start(a);
		// The search must reach C through B, not along AC, so C has depth 2.
		run();
		assertEquals("1", distance(b));
		assertEquals("2", distance(c));
	}

	@Test
	public void bellmanFordFindsTheCheaperDetour() {
		install("bellmanFord");
		PGElement a = vertex(0, 0), b = vertex(1, 0), c = vertex(2, 0);
		// Edges without a weight count 1, so A B C costs 2, below the 5 of the direct edge AC.
		edge(a, b);
		edge(b, c);
		set(edge(a, c), "weight", 5);
		start(a);
		run();
		assertEquals("2", distance(c));
	}

	@Test
	public void dijkstraFollowsDirectedWeightedEdges() {
		install("dijkstra");
		PGElement a = vertex(0, 0), b = vertex(1, 0), c = vertex(2, 0);
		set(arc(a, b), "weight", 4);
		arc(b, c);
		set(arc(a, c), "weight", 7);
		arc(c, a);
		// AB 4, BC 1, AC 7, CA 1: B is 4 and C is 4 + 1 = 5, below the direct 7; the arc C A only
		// leads back to the start.
		start(a);
		run();
		assertEquals("4", distance(b));
		assertEquals("5", distance(c));
	}

	/**
	 * The graph drawn in a view with the graph toolbar's tools, as the user draws it: Vertex
	 * clicks, Edge drags, Weight +1 clicks (AB 4, AC 1, BC 2, BD 5, CD 8), Start on A, then Step.
	 */
	@Test
	public void dijkstraOnAGraphDrawnWithTheTools() throws Exception {
		ToolsTest.setUpClass();
		ToolsTest tools = new ToolsTest();
		tools.kernel = d = Dispatcher.getInstance("graphtest-tools");
		tools.port = new EuclideanPort();
		tools.wire();
		d.modeRegistry.loadAction("actions.CreateGraphAlgorithm(\"dijkstra\")").perform(null, false);
		alg = d.getVisage();
		tools.use("api.actions.CreateVertices()");
		int[][] at = { { 100, 100 }, { 300, 100 }, { 100, 300 }, { 300, 300 } };
		for (int[] p : at)
			tools.click(p[0], p[1]);
		tools.use("api.actions.CreateEdges(algorithms.Segment)");
		int[][] edges = { { 0, 1 }, { 0, 2 }, { 1, 2 }, { 1, 3 }, { 2, 3 } };
		for (int[] e : edges)
			tools.drag(at[e[0]][0], at[e[0]][1], at[e[1]][0], at[e[1]][1]);
		tools.use("api.actions.IncreaseWeight(1)");
		int[] weights = { 4, 1, 2, 5, 8 };
		PGElement[] edge = new PGElement[5];
		for (int i = 0; i < 5; i++) {
			int[] p = at[edges[i][0]], q = at[edges[i][1]];
			// Weights start at 1, so an edge of weight w gets w - 1 clicks. Each click lands a
			// quarter of the way along the edge, e.g. (150, 100) on AB, away from both vertices.
			for (int w = 1; w < weights[i]; w++)
				tools.click((3 * p[0] + q[0]) / 4, (3 * p[1] + q[1]) / 4);
			// Edges are named a to e in the order they were drawn; the assertion checks that order
			// against the end points.
			edge[i] = d.geometryManager.getElement("" + (char) ('a' + i));
			PGElement[] ends = edge[i].algorithm.getInputs();
			assertEquals("" + (char) ('A' + edges[i][0]) + (char) ('A' + edges[i][1]), ends[0].name + ends[1].name);
		}
		// the weight label, as the view formats it
		TextElement label = text(edge[4]);
		((Labelable) label.algorithm).setFormat(tools.port.projection);
		assertEquals("8.0", label.text);
		tools.use("api.actions.MarkStartVertex()");
		tools.click(100, 100);
		run();
		// A 0, C 1 (AC), B min(4, 1 + 2) = 3, D min(3 + 5, 1 + 8) = 8.
		String[] distances = { "0", "3", "1", "8" };
		for (int i = 0; i < 4; i++)
			assertEquals(distances[i], distance(d.geometryManager.getElement("" + (char) ('A' + i))));
		// the tree of shortest paths AC, BC, BD in the algorithm's colour, as the view draws it
		tools.flush();
		assertEquals(Color.red, tools.port.getElementView(edge[3]).getShownColor());
		assertEquals(Color.gray, tools.port.getElementView(edge[0]).getShownColor());
	}

	/** saved (File > Save As) and opened again: undirected edges stay so, a directed one keeps its arrowhead */
	@Test
	public void anOpenedGraphKeepsItsEdges() throws Exception {
		ConstructionFileTest.startProgram();
		Dialogs.uiLevel = 1;
		d = Dispatcher.getInstance("graphtest-saved");
		api = new CindyApi(d);
		choose("dijkstra");
		PGElement a = vertex(0, 0), b = vertex(3, 0), c = vertex(0, 2), e = vertex(3, 2);
		edge(a, b);
		edge(a, c);
		PGElement eb = arc(e, b);
		File f = File.createTempFile("graph", ".cdy");
		f.deleteOnExit();
		assertEquals(1, FileIO.saveToFile(d, f));
		d = Dispatcher.getInstance("graphtest-opened");
		assertEquals(1, FileIO.loadFile(d, f));
		alg = d.getVisage();
		start(d.geometryManager.getElement(e.name));
		run();
		// From E the only way to C is E B A C, cost 3, so AB and AC must still run both ways after
		// loading.
		assertEquals("3", distance(d.geometryManager.getElement(c.name)));
		assertEquals(1, d.geometryManager.getElement(eb.name).getArrowSettings().getArrowMode());
	}

	/** a switch to an algorithm without distances and back: one set of texts, as the algorithm shows them */
	@Test
	public void switchingTheAlgorithmReplacesTheTexts() {
		install("BFS");
		PGElement a = vertex(0, 0), b = vertex(1, 0);
		PGElement ab = edge(a, b);
		choose("spanningTree");
		assertEquals(0, texts(a));
		assertEquals(1, texts(ab));
		choose("BFS");
		assertEquals(1, texts(a));
		assertEquals(0, texts(ab));
	}

	/** a directed edge drawn with its tool: the view draws its head before the end vertex */
	@Test
	public void aDirectedEdgeShowsItsArrowhead() throws Exception {
		ToolsTest.setUpClass();
		ToolsTest tools = new ToolsTest();
		tools.kernel = d = Dispatcher.getInstance("graphtest-arrow");
		tools.port = new EuclideanPort();
		tools.wire();
		choose("fordFulkerson");
		tools.use("api.actions.CreateVertices()");
		tools.click(100, 100);
		tools.click(300, 100);
		tools.use("api.actions.CreateDirectedEdges(algorithms.Segment)");
		tools.drag(100, 100, 300, 100);
		PGElement edge = d.geometryManager.getElement("a");
		assertTrue(GraphAlgorithm.isEdge(edge));
		BufferedImage image = (BufferedImage) tools.port.getExportImage();
		Color shown = tools.port.getElementView(edge).getShownColor();
		// the head is 10 pixels long and as wide; the line itself is 2 pixels wide
		assertTrue(ScriptParserTest.near(image, 292, 104, shown));
		// The same offset from the start vertex finds no head, so only the end carries one.
		assertFalse(ScriptParserTest.near(image, 108, 104, shown));
	}

	@Test
	public void spanningTreeTakesTheLightestEdges() {
		install("spanningTree");
		PGElement a = vertex(0, 0), b = vertex(1, 0), c = vertex(2, 0);
		PGElement ab = edge(a, b), bc = edge(b, c), ca = edge(c, a);
		set(ab, "weight", 3);
		set(ca, "weight", 2);
		// Triangle AB 3, BC 1, CA 2: the tree takes BC and CA (cost 3) and leaves AB, the heaviest
		// edge.
		run();
		assertEquals(Color.lightGray, color(ab));
		assertEquals(Color.red, color(bc));
		assertEquals(Color.red, color(ca));
	}

	/** the dialog's default external algorithm, installed by its class name */
	@Test
	public void boruvkaJoinsComponentsByTheirLightestEdges() {
		install("de.telnetec.api.examples.BoruvkaMST");
		PGElement a = vertex(0, 0), b = vertex(1, 0), c = vertex(1, 1), e = vertex(0, 1);
		PGElement ab = edge(a, b), bc = edge(b, c), ce = edge(c, e), ea = edge(e, a), ac = edge(a, c);
		set(bc, "weight", 3);
		set(ea, "weight", 4);
		set(ac, "weight", 2);
		// AB 1, CE 1, AC 2 join the square at cost 4; BC 3 and EA 4 stay out.
		run();
		assertEquals(Color.red, color(ab));
		assertEquals(Color.red, color(ce));
		assertEquals(Color.red, color(ac));
		assertEquals(Color.gray, color(bc));
		assertEquals(Color.gray, color(ea));
	}

	@Test
	public void eulerTourWalksEveryEdgeOnce() throws Exception {
		install("eulerTour");
		PGElement a = vertex(0, 0), b = vertex(1, 0), c = vertex(1, 1), e = vertex(2, 1);
		edge(a, b);
		edge(b, c);
		edge(c, a);
		edge(c, e);
		run();
		// C has degree 3 and E has degree 1, so the walk must start at one of them and end at the
		// other; here it runs from C to E.
		String tour = c.getName() + " " + b.getName() + " " + a.getName() + " " + c.getName() + " " + e.getName();
		assertArrayEquals(new String[] { "Eulerweg: " + tour }, (String[]) view("result", "lines"));
	}

	@Test
	public void adjacencyMatrixFollowsTheDirection() throws Exception {
		install("exploreDirectedAdjacencyMatrix");
		PGElement a = vertex(0, 0), b = vertex(1, 0);
		arc(a, b);
		run();
		// Row A, column B is 1 for the arc A to B; the reverse entry stays 0.
		assertArrayEquals(new String[][] { { "0", "1" }, { "0", "0" } }, (String[][]) view("matrix", "cells"));
	}

	@Test
	public void fordFulkersonFindsTheMaximalFlow() {
		install("fordFulkerson");
		PGElement s = vertex(0, 0), u = vertex(1, 1), v = vertex(1, -1), t = vertex(2, 0);
		PGElement su = arc(s, u), sv = arc(s, v), uv = arc(u, v), ut = arc(u, t), vt = arc(v, t);
		set(su, "cap", 3);
		set(sv, "cap", 1);
		set(uv, "cap", 2);
		set(ut, "cap", 1);
		set(vt, "cap", 3);
		start(s);
		alg.setFinishVertex((PointPosition) t);
		alg.resetAnimation();
		run();
		// Only UT 1 and VT 3 reach T, so the maximal flow is 4. At U, 3 in equals UV 2 plus UT 1;
		// at V, SV 1 plus UV 2 equals VT 3.
		assertEquals("3", su.getUserAttribute("flow"));
		assertEquals("1", sv.getUserAttribute("flow"));
		assertEquals("2", uv.getUserAttribute("flow"));
		assertEquals("3", vt.getUserAttribute("flow"));
	}

	@Test
	public void bipartiteMatchingReroutesAnAugmentingPath() {
		install("bipartiteMatching");
		PGElement u1 = vertex(0, 0), v1 = vertex(1, 0), v2 = vertex(1, 1), u2 = vertex(0, 1);
		PGElement u1v1 = edge(u1, v1), u1v2 = edge(u1, v2), u2v1 = edge(u2, v1);
		// U1 V1 is taken first; U2 can only reach V1, so the path U2 V1 U1 V2 moves U1 over to V2.
		run();
		assertEquals(Color.gray, color(u1v1));
		assertEquals(Color.red, color(u1v2));
		assertEquals(Color.red, color(u2v1));
	}
}
