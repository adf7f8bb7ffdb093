package de.telnetec.api.examples;

import app.ui.AnchorProvider;

import de.telnetec.api.PseudoCode;
import de.telnetec.api.visage.UndirectedEdge;
import de.telnetec.api.visage.Vertex;
import de.telnetec.api.visage.VertexQueue;
import de.telnetec.geometry.PGElement;

import java.awt.Color;
import java.util.Iterator;
import java.util.Vector;

/**
 * A Depth First Search implementation that shows the vertices of the recursion in a stack and
 * walks through a pseudo code. The edges of the search tree are colored by their depth.
 */
public class DFS extends GraphAlgorithmExample {

	/**
	 * runAlgorithm jumps to the named rows and reaches the others with selectNext, so this order
	 * must follow the order of those calls.
	 */
	private static final String[][] pseudoCodeLines = {
		{"F\u00fcr jeden Knoten v richte ein", "Init"},
		{"  Farbe(v) \u2190 grau"},
		{"Besuche(s)", "Start"},
		{"Besuche(u):", "Visit"},
		{"  Farbe(u) \u2190 rot, lege u auf den Stapel"},
		{"  F\u00fcr jedes v, das benachbart zu u ist, pr\u00fcfe", "Check"},
		{"    Wenn Farbe(v) = grau:"},
		{"      Tiefe(v) \u2190 Tiefe(u) + 1"},
		{"      Besuche(v)"},
		{"  Farbe(u) \u2190 schwarz, nimm u vom Stapel", "Schwarz"}
	};

	/**
	 * Colors of the tree edges by depth; deeper edges repeat the list.
	 */
	private static final Color[] depthColors = { Color.red, Color.orange,
			new Color(0, 160, 0), Color.cyan.darker(), Color.blue, Color.magenta };

	private PseudoCode pseudoCode = new PseudoCode(pseudoCodeLines, this);

	private VertexQueue stackView = new VertexQueue();

	/**
	 * The vertices of the recursion, the deepest last; the view shows them in this order.
	 */
	private Vector stack = new Vector();

	/**
	 * For example, depth 1 (the edges at the start vertex) is red, depth 2 orange.
	 */
	public static Color colorForDepth(int depth) {
		if (depth < 1)
			depth = 1;
		// For example, depth 7 with six colors gives index 0, so the edge is red again.
		return depthColors[(depth - 1) % depthColors.length];
	}

	@Override
	public String getAlgorithmName() {
		return "DFS";
	}

	@Override
	protected String getScript(PGElement vertex) {
		// The label shows the name and the "distance" attribute, which holds the depth here.
		return "\"" + vertex.getName() + ": \" + " + buildAttributeExpression(vertex, "distance");
	}

	@Override
	protected AnchorProvider[] createViews() {
		return new AnchorProvider[] { pseudoCode, stackView };
	}

	@Override
	public void prepare() {
		// Clears the stack left over from an earlier run.
		stack.clear();
		stackView.clear();
		pseudoCode.selectByName("Init");
	}

	@Override
	public void runAlgorithm() {
		Vertex start = startAtZero();
		if (start == null) {
			return;
		}
		// Only vertices marked "nv" (not visited) are entered.
		for (Iterator it = graph.getVertices().iterator(); it.hasNext();) {
			((Vertex) it.next()).setAttribute("vis", "nv");
		}
		pseudoCode.selectByName("Start");
		waitStep();
		// The start has depth 0, so its tree edges get depth 1.
		visit(start, 0);
	}

	/**
	 * Visits u at the given depth and, recursively, every vertex reachable from it that is not
	 * visited yet.
	 */
	private void visit(Vertex u, int depth) {
		pseudoCode.selectByName("Visit");
		// The vertex is marked visited before its edges are scanned. Loops and edges back to u
		// then never enter u again.
		u.setAttribute("vis", "v");
		u.drawWith(Color.red, 500);
		u.setColor(Color.red);
		stack.add(u);
		stackView.show(stack);
		// The selectNext calls in this method step through the rows in table order, so they must
		// follow the order of pseudoCodeLines.
		pseudoCode.selectNext();
		waitStep();

		for (Iterator it = graph.edgesOf(u).iterator(); it.hasNext();) {
			UndirectedEdge edge = (UndirectedEdge) it.next();
			Vertex succ = edge.opposite(u);
			pseudoCode.selectByName("Check");
			if (highlightNeighbors)
				succ.drawWith(Color.blue, 500);
			pseudoCode.selectNext();
			// Vertices already visited are skipped, including those still on the stack.
			if ("nv".equals(succ.getAttribute("vis"))) {
				// A tree edge takes the color of the depth of the vertex it leads to.
				edge.setColor(colorForDepth(depth + 1));
				pseudoCode.selectNext();
				setDistance(succ, depth + 1);
				pseudoCode.selectNext();
				waitStep();
				visit(succ, depth + 1);
			}
		}
		pseudoCode.selectByName("Schwarz");
		// The start vertex gets its start color back instead of black.
		u.setColor(u.isStart() ? getStartColor() : Color.black);
		// u is always the last element here, because every deeper visit removed its own vertex
		// before returning.
		stack.remove(stack.size() - 1);
		stackView.show(stack);
		waitStep();
	}
}
