package de.telnetec.api.examples;

import app.ui.AnchorProvider;

import de.telnetec.api.PseudoCode;
import de.telnetec.api.visage.Algorithm;
import de.telnetec.api.visage.DirectedEdge;
import de.telnetec.api.visage.UndirectedEdge;
import de.telnetec.api.visage.Vertex;
import de.telnetec.api.visage.VertexQueue;

import java.awt.Color;
import java.util.HashMap;
import java.util.Vector;

/**
 * The Ford-Fulkerson maximum flow from the start to the finish vertex, with augmenting paths
 * found by breadth first search (Edmonds-Karp). Each directed edge has a capacity ("cap"); its
 * flow ("flow") is shown beside it. An edge can take more flow while its flow is below its
 * capacity, and it can give back flow it carries.
 */
public class FordFulkerson extends GraphAlgorithmExample {

	private static final String[][] pseudoCodeLines = {
		{"F\u00fcr jede Kante e: Fluss(e) \u2190 0", "Init"},
		{"Solange es einen Weg von s nach t im Restnetz gibt", "Search"},
		{"  Suche den Weg mit Breitensuche"},
		{"  d \u2190 kleinste Restkapazit\u00e4t auf dem Weg", "Bottleneck"},
		{"  Erh\u00f6he den Fluss l\u00e4ngs des Weges um d", "Augment"},
		{"Kein Weg mehr: der Fluss ist maximal", "Done"}
	};

	private static final Color pathColor = Color.blue;

	private static final Color fullColor = Color.red;

	private static final Color flowColor = new Color(0, 160, 0);

	private PseudoCode pseudoCode = new PseudoCode(pseudoCodeLines, this);

	private VertexQueue queue = new VertexQueue();

	private Algorithm result = new Algorithm();

	@Override
	public boolean supportsEdges() {
		// Only directed edges can be drawn. Directed edges stay allowed by the base class.
		return false;
	}

	/**
	 * Start (source) and finish (sink) are marked.
	 */
	@Override
	public int getMarkerMode() {
		// Marker mode 2 marks both the start and the finish vertex.
		return 2;
	}

	@Override
	protected String[] getAttributeNames() {
		return new String[] { "cap", "flow" };
	}

	@Override
	public int getAttributeCode(String name) {
		if (name.equals("cap")) {
			return 244;
		}
		if (name.equals("flow")) {
			return 245;
		}
		return super.getAttributeCode(name);
	}

	@Override
	public String getAttributeDefault(String name) {
		if (name.equals("cap")) {
			// A new edge has capacity 1 and carries no flow.
			return "1";
		}
		if (name.equals("flow")) {
			return "0";
		}
		return super.getAttributeDefault(name);
	}

	@Override
	protected String getExtraActions() {
		return ";api.actions.IncreaseCapacity(1);api.actions.IncreaseCapacity(-1)";
	}

	@Override
	public String getAlgorithmName() {
		return "fordFulkerson";
	}

	@Override
	protected AnchorProvider[] createViews() {
		return new AnchorProvider[] { pseudoCode, queue, result };
	}

	@Override
	public void prepare() {
		queue.clear();
		result.setText("");
		pseudoCode.selectByName("Init");
		Vector edges = graph.getEdges();
		// Every flow is reset, so a new run starts from zero flow.
		for (int i = 0; i < edges.size(); i++) {
			((UndirectedEdge) edges.elementAt(i)).setAttribute("flow", "0");
		}
	}

	private static double capacity(UndirectedEdge e) {
		// A negative capacity counts as 0. A missing or unreadable one counts as 1.
		return Math.max(0, number(e, "cap", 1));
	}

	private static double flow(UndirectedEdge e) {
		return number(e, "flow", 0);
	}

	private static double number(UndirectedEdge e, String key, double def) {
		String s = e.getAttribute(key);
		if (s == null)
			return def;
		try {
			// Surrounding blanks are allowed, for example " 3 " reads as 3. A value that does not
			// parse falls back to def.
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException ex) {
			return def;
		}
	}

	/**
	 * The residual capacity of e when it is walked from v: forward the capacity left, backward
	 * the flow it carries.
	 */
	private static double residual(UndirectedEdge e, Vertex from) {
		// For example, with capacity 5 and flow 2, the forward residual is 3 and the backward
		// residual is 2.
		if (e.getStart().equals(from))
			return capacity(e) - flow(e);
		return flow(e);
	}

	/**
	 * Breadth first search in the residual network. The result maps the name of each vertex
	 * reached to the edge it was reached by; the source maps to nothing.
	 */
	private HashMap findPath(Vector edges, Vertex s, Vertex t) {
		HashMap via = new HashMap();
		HashMap seen = new HashMap();
		// Vertices are keyed by name. The source is seen from the start, so no edge leads back
		// into it.
		seen.put(s.getName(), s);
		queue.clear();
		queue.enqueue(s);
		while (!queue.isEmpty()) {
			Vertex u = queue.dequeue();
			// Once t is dequeued the search stops. Its entry in via was already set when it was
			// enqueued.
			if (u.equals(t))
				break;
			for (int i = 0; i < edges.size(); i++) {
				UndirectedEdge e = (UndirectedEdge) edges.elementAt(i);
				Vertex v;
				// Edges are checked in both directions, so flow on an edge into u can be pushed
				// back.
				if (e.getStart().equals(u))
					v = e.getEnd();
				else if (e.getEnd().equals(u))
					v = e.getStart();
				else
					continue;
				// An edge with no residual capacity left in this direction is never walked.
				if (seen.get(v.getName()) == null && residual(e, u) > 0) {
					seen.put(v.getName(), v);
					via.put(v.getName(), e);
					queue.enqueue(v);
				}
			}
		}
		queue.clear();
		// Null means t is not reachable in the residual network, which ends the main loop.
		return seen.get(t.getName()) == null ? null : via;
	}

	@Override
	public void runAlgorithm() {
		Vertex s = findStartNode(graph);
		Vertex t = findFinishNode(graph);
		// A flow needs both markers, on two different vertices.
		if (s == null || t == null || s.equals(t)) {
			result.setText("Start und Ziel markieren");
			refreshView();
			return;
		}
		// Only directed edges carry flow.
		Vector all = graph.getEdges();
		Vector edges = new Vector();
		for (int i = 0; i < all.size(); i++) {
			if (all.elementAt(i) instanceof DirectedEdge)
				edges.add(all.elementAt(i));
		}
		double total = 0;
		waitStep();
		while (true) {
			pseudoCode.selectByName("Search");
			pseudoCode.selectNext();
			HashMap via = findPath(edges, s, t);
			if (via == null)
				break;
			// The path is collected backwards from the sink.
			Vector path = new Vector();
			Vector from = new Vector();
			Vertex v = t;
			// s differs from t, so the path has at least one edge. Every edge on it has a residual
			// above 0, so d ends up finite and positive.
			double d = Double.POSITIVE_INFINITY;
			while (!v.equals(s)) {
				UndirectedEdge e = (UndirectedEdge) via.get(v.getName());
				Vertex u = e.opposite(v);
				path.insertElementAt(e, 0);
				from.insertElementAt(u, 0);
				d = Math.min(d, residual(e, u));
				v = u;
			}
			for (int i = 0; i < path.size(); i++) {
				UndirectedEdge e = (UndirectedEdge) path.elementAt(i);
				e.setColor(pathColor);
				e.drawWith(pathColor, 300);
			}
			pseudoCode.selectByName("Bottleneck");
			waitStep();

			pseudoCode.selectByName("Augment");
			for (int i = 0; i < path.size(); i++) {
				UndirectedEdge e = (UndirectedEdge) path.elementAt(i);
				Vertex u = (Vertex) from.elementAt(i);
				// Walked forward, the edge gains d; walked backward, it gives back d. For example,
				// with d = 2, a flow of 3 becomes 5 forward or 1 backward.
				double f = e.getStart().equals(u) ? flow(e) + d : flow(e) - d;
				e.setAttribute("flow", formatNumber(f));
				// A full edge is red, an edge with some flow is green, and an empty edge takes the
				// plain edge color.
				if (f >= capacity(e))
					e.setColor(fullColor);
				else if (f > 0)
					e.setColor(flowColor);
				else
					e.setColor(getEdgeColor());
			}
			// Each augmenting path leaves the source once, so the total grows by exactly d.
			total += d;
			result.setText("Fluss: " + formatNumber(total));
			waitStep();
		}
		pseudoCode.selectByName("Done");
		result.setText("Maximaler Fluss: " + formatNumber(total));
		refreshView();
	}
}
