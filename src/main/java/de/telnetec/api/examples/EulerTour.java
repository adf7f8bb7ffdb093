package de.telnetec.api.examples;

import app.ui.AnchorProvider;

import de.telnetec.api.PseudoCode;
import de.telnetec.api.visage.Algorithm;
import de.telnetec.api.visage.UndirectedEdge;
import de.telnetec.api.visage.Vertex;
import de.telnetec.api.visage.VertexQueue;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Hierholzer's algorithm for an Euler tour: a closed walk that uses every edge once. It exists when
 * the edges are connected and every vertex has even degree; with exactly two vertices of odd
 * degree an open Euler path from one to the other is found instead. The walk is kept on a stack
 * (shown as a queue, the top last); a vertex without unused edges goes from the stack to the tour.
 */
public class EulerTour extends GraphAlgorithmExample {

	private static final String[][] pseudoCodeLines = {
		{"Z\u00e4hle die Grade der Knoten", "Init"},
		{"Mehr als zwei Knoten mit ungeradem Grad: keine Tour", "Degrees"},
		{"S \u2190 (s), T \u2190 leer", "PushStart"},
		{"Solange wie S nicht leer ist, wiederhole", "Loop"},
		{"  u \u2190 oberster Knoten von S"},
		{"  Wenn u eine unbenutzte Kante (u,v) hat:"},
		{"    markiere (u,v) als benutzt, lege v auf S", "Use"},
		{"  sonst nimm u von S und h\u00e4nge u an T an", "Pop"},
		{"Alle Kanten benutzt: T ist die Tour", "Done"}
	};

	private static final Color usedColor = Color.red;

	private PseudoCode pseudoCode = new PseudoCode(pseudoCodeLines, this);

	private VertexQueue stackView = new VertexQueue();

	private Algorithm result = new Algorithm();

	@Override
	public boolean supportsDirectedEdges() {
		// Only undirected edges can be drawn for this algorithm.
		return false;
	}

	@Override
	public String getAlgorithmName() {
		return "eulerTour";
	}

	@Override
	protected AnchorProvider[] createViews() {
		return new AnchorProvider[] { pseudoCode, stackView, result };
	}

	@Override
	public void prepare() {
		stackView.clear();
		// Clears the message left over from an earlier run.
		result.setText("");
		pseudoCode.selectByName("Init");
	}

	/**
	 * The names of the vertices in the order of the tour, e.g. "A B C A".
	 */
	private static String describe(Vector tour) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < tour.size(); i++) {
			if (i > 0)
				buf.append(' ');
			buf.append(((Vertex) tour.elementAt(i)).getName());
		}
		return buf.toString();
	}

	@Override
	public void runAlgorithm() {
		Vector edges = graph.getEdges();
		// With no edges there is nothing to walk, and no message is shown.
		if (edges.isEmpty()) {
			return;
		}
		// A loop adds 2 to the degree of its vertex.
		HashMap degree = new HashMap();
		for (int i = 0; i < edges.size(); i++) {
			UndirectedEdge e = (UndirectedEdge) edges.elementAt(i);
			addDegree(degree, e.getStart());
			addDegree(degree, e.getEnd());
		}
		Vector odd = new Vector();
		for (Iterator it = graph.getVertices().iterator(); it.hasNext();) {
			Vertex v = (Vertex) it.next();
			// A vertex without edges has no entry and counts as even. Isolated vertices therefore
			// never stop a tour.
			Integer d = (Integer) degree.get(v.getName());
			if (d != null && d.intValue() % 2 == 1)
				odd.add(v);
		}
		pseudoCode.selectByName("Degrees");
		// Exactly one odd vertex cannot occur, since the degrees add up to twice the number of
		// edges. So only 0 or 2 odd vertices reach the walk.
		if (odd.size() > 2) {
			result.setText("Keine Eulertour: " + odd.size()
					+ " Knoten mit ungeradem Grad");
			for (int i = 0; i < odd.size(); i++) {
				((Vertex) odd.elementAt(i)).setColor(Color.red);
			}
			waitStep();
			return;
		}
		waitStep();

		// An open path has to start at a vertex of odd degree; a closed tour starts at the start
		// vertex if that has edges.
		Vertex start = findStartNode(graph);
		if (!odd.isEmpty()) {
			// An open path must start at one odd vertex. It then ends at the other.
			start = (Vertex) odd.elementAt(0);
		} else if (start == null || degree.get(start.getName()) == null) {
			// With no usable start vertex, the walk begins at the start of the first edge, which
			// always has edges.
			start = ((UndirectedEdge) edges.elementAt(0)).getStart();
		}

		Vector stack = new Vector();
		Vector tour = new Vector();
		pseudoCode.selectByName("PushStart");
		stack.add(start);
		start.setColor(Color.blue);
		stackView.show(stack);
		waitStep();

		int used = 0;
		while (!stack.isEmpty()) {
			pseudoCode.selectByName("Loop");
			Vertex u = (Vertex) stack.lastElement();
			pseudoCode.selectNext();
			u.drawWith(Color.blue, 500);
			UndirectedEdge next = null;
			// An edge counts as used once it is marked, so every edge has to start unmarked. The
			// first unused edge is taken in the order of edgesOf.
			for (Iterator it = graph.edgesOf(u).iterator(); it.hasNext();) {
				UndirectedEdge e = (UndirectedEdge) it.next();
				if (!e.isMarked()) {
					next = e;
					break;
				}
			}
			pseudoCode.selectNext();
			if (next != null) {
				pseudoCode.selectByName("Use");
				next.setMarked(true);
				next.setColor(usedColor);
				used++;
				Vertex v = next.opposite(u);
				v.setColor(Color.blue);
				stack.add(v);
			} else {
				pseudoCode.selectByName("Pop");
				stack.remove(stack.size() - 1);
				u.setColor(Color.black);
				// Popped vertices are put in front, so the tour reads from the start. For example,
				// pops A, C, B, A give "A B C A".
				tour.insertElementAt(u, 0);
				result.setText("T: " + describe(tour));
			}
			stackView.show(stack);
			waitStep();
		}

		pseudoCode.selectByName("Done");
		// Fewer edges were used than exist when some edges cannot be reached from the start
		// vertex.
		if (used < edges.size()) {
			result.setText("Keine Eulertour: die Kanten h\u00e4ngen nicht zusammen");
		} else if (odd.isEmpty()) {
			result.setText("Eulertour: " + describe(tour));
		} else {
			result.setText("Eulerweg: " + describe(tour));
		}
		waitStep();
	}

	private static void addDegree(HashMap degree, Vertex v) {
		Integer d = (Integer) degree.get(v.getName());
		// The first end counted gives a degree of 1.
		degree.put(v.getName(), new Integer(d == null ? 1 : d.intValue() + 1));
	}
}
