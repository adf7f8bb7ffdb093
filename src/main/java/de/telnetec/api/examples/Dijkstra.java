package de.telnetec.api.examples;

import app.ui.AnchorProvider;

import de.telnetec.api.PseudoCode;
import de.telnetec.api.visage.UndirectedEdge;
import de.telnetec.api.visage.Vertex;
import de.telnetec.api.visage.VertexQueue;
import de.telnetec.geometry.PGElement;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Dijkstra's shortest path algorithm. The open vertices are shown in a queue ordered by their
 * distance, the last edge that lowered a distance stays marked, so the marked edges form the
 * tree of shortest paths. Weights must not be negative.
 */
public class Dijkstra extends GraphAlgorithmExample {

	private static final String[][] pseudoCodeLines = {
		{"F\u00fcr jeden Knoten v: Distanz(v) \u2190 \u221e", "Init"},
		{"Distanz(s) \u2190 0, Q \u2190 {s}", "PushStart"},
		{"Solange wie Q nicht leer ist, wiederhole", "Loop"},
		{"  Nimm u mit kleinster Distanz aus Q"},
		{"  Farbe(u) \u2190 blau"},
		{"  F\u00fcr jede Kante (u,v) pr\u00fcfe", "Check"},
		{"    Wenn Distanz(u) + Gewicht(u,v) < Distanz(v):"},
		{"      Distanz(v) \u2190 Distanz(u) + Gewicht(u,v)", "Relax"},
		{"      Vorg\u00e4nger(v) \u2190 u, nimm v in Q auf"},
		{"  Farbe(u) \u2190 schwarz (Distanz fest)", "Schwarz"}
	};

	private static final Color relaxedColor = Color.red;

	private static final Color activeColor = Color.blue;

	private PseudoCode pseudoCode = new PseudoCode(pseudoCodeLines, this);

	private VertexQueue queue = new VertexQueue();

	/**
	 * The open vertices, ordered by distance; the view shows them in this order.
	 */
	private Vector open = new Vector();

	/**
	 * Maps each vertex to the edge that last lowered its distance.
	 */
	private HashMap predecessors = new HashMap();

	@Override
	public boolean hasWeight() {
		return true;
	}

	@Override
	public String getAlgorithmName() {
		return "dijkstra";
	}

	@Override
	protected String getScript(PGElement vertex) {
		return "\"" + vertex.getName() + ": \" + " + buildAttributeExpression(vertex, "distance");
	}

	@Override
	protected AnchorProvider[] createViews() {
		return new AnchorProvider[] { pseudoCode, queue };
	}

	@Override
	public void prepare() {
		open.clear();
		queue.clear();
		predecessors.clear();
		pseudoCode.selectByName("Init");
	}

	/**
	 * Puts v into the open list before the first vertex that is farther away, so equal distances
	 * keep the order in which they were reached.
	 */
	private void insert(Vertex v) {
		// Removing v first keeps a vertex whose distance is lowered again in the list only once,
		// at its new place.
		open.remove(v);
		double d = getDistance(v);
		int i = 0;
		// With <= the scan passes equal distances. For example, inserting a distance of 3 into 2,
		// 3, 3 gives index 3, after both 3s.
		while (i < open.size() && getDistance((Vertex) open.elementAt(i)) <= d) {
			i++;
		}
		open.insertElementAt(v, i);
		queue.show(open);
	}

	@Override
	public void runAlgorithm() {
		Vertex start = startAtZero();
		if (start == null) {
			return;
		}
		start.setColor(relaxedColor);
		pseudoCode.selectByName("PushStart");
		insert(start);
		waitStep();

		while (!open.isEmpty()) {
			pseudoCode.selectByName("Loop");
			// The list and its view are taken from together, so the view keeps showing the same
			// order as open.
			Vertex u = (Vertex) open.remove(0);
			queue.dequeue();
			pseudoCode.selectNext();
			u.drawWith(activeColor, 500);
			u.setColor(activeColor);
			pseudoCode.selectNext();
			waitStep();

			for (Iterator it = graph.edgesOf(u).iterator(); it.hasNext();) {
				UndirectedEdge edge = (UndirectedEdge) it.next();
				Vertex v = edge.opposite(u);
				pseudoCode.selectByName("Check");
				edge.drawWith(activeColor, 500);
				pseudoCode.selectNext();
				// A vertex that was never reached reads as infinitely far. Distances at or above
				// INFINITY are written as "∞" and read back as positive infinity.
				double pathCost = getDistance(u) + edge.getWeight();
				// The comparison is strict, so an equal path keeps the first predecessor. With
				// non-negative weights a finished vertex is never lowered again.
				if (pathCost < getDistance(v)) {
					pseudoCode.selectByName("Relax");
					setDistance(v, pathCost);
					// Only the newest predecessor edge stays marked.
					UndirectedEdge oldEdge = (UndirectedEdge) predecessors.get(v);
					if (oldEdge != null) {
						oldEdge.setMarked(false);
						// The replaced edge goes back to the plain edge color.
						oldEdge.setColor(getEdgeColor());
					}
					predecessors.put(v, edge);
					edge.setMarked(true);
					edge.setColor(relaxedColor);
					v.setColor(relaxedColor);
					pseudoCode.selectNext();
					insert(v);
				}
				// There is a pause after every edge, whether or not it lowered a distance.
				waitStep();
			}
			pseudoCode.selectByName("Schwarz");
			// The start vertex gets its start color back instead of black.
			u.setColor(u.isStart() ? getStartColor() : Color.black);
			waitStep();
		}
	}
}
