package de.telnetec.api.examples;

import de.telnetec.api.visage.UndirectedEdge;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Boruvka's minimum spanning tree, the external algorithm that the graph algorithm dialog names
 * by default: in each round every component chooses the lightest edge that leaves it, all chosen edges
 * join the tree and their components merge, until no edge leaves a component. Edges of equal
 * weight count in the order of the construction, so the chosen edges never close a cycle.
 */
public class BoruvkaMST extends SpanningTree {

	private static final String[][] pseudoCodeLines = {
		{"Jeder Knoten bildet eine eigene Komponente", "Init"},
		{"Solange eine Kante zwei Komponenten verbindet", "Round"},
		{"  Jede Komponente w\u00e4hlt die leichteste Kante, die sie verl\u00e4sst"},
		{"  Nimm die gew\u00e4hlten Kanten in den Baum auf", "Take"},
		{"  Vereinige die Komponenten ihrer Enden"},
		{"Der Baum ist minimal", "Done"}
	};

	public BoruvkaMST() {
		super(pseudoCodeLines);
	}

	@Override
	public String getAlgorithmName() {
		return "boruvkaMST";
	}

	/**
	 * Keeps e as the choice of the component with the given root unless an earlier edge is as
	 * light.
	 */
	private static void choose(HashMap chosen, String root, UndirectedEdge e) {
		UndirectedEdge old = (UndirectedEdge) chosen.get(root);
		if (old == null || e.getWeight() < old.getWeight())
			chosen.put(root, e);
	}

	@Override
	public void runAlgorithm() {
		// The edge list is read once. Every round scans all of it again against the current roots.
		Vector edges = graph.getEdges();
		while (true) {
			pseudoCode.selectByName("Round");
			// This moves from the "Round" row to the row where each component chooses its edge.
			pseudoCode.selectNext();
			HashMap chosen = new HashMap();
			for (int i = 0; i < edges.size(); i++) {
				UndirectedEdge e = (UndirectedEdge) edges.elementAt(i);
				String ru = find(e.getStart().getName());
				String rv = find(e.getEnd().getName());
				// Both ends share a root for loops and for edges inside a component, so those are
				// never chosen. Any other edge is offered to the components at both of its ends.
				if (!ru.equals(rv)) {
					choose(chosen, ru, e);
					choose(chosen, rv, e);
				}
			}
			// Nothing was chosen, so no edge joins two components. On a graph that is not
			// connected, this leaves a spanning forest.
			if (chosen.isEmpty())
				break;
			// Two components may choose the same edge: it is taken once.
			Vector round = new Vector();
			for (Iterator it = chosen.values().iterator(); it.hasNext();) {
				Object e = it.next();
				if (!round.contains(e))
					round.add(e);
			}
			for (int i = 0; i < round.size(); i++)
				((UndirectedEdge) round.elementAt(i)).drawWith(Color.blue, 300);
			waitStep();

			pseudoCode.selectByName("Take");
			for (int i = 0; i < round.size(); i++) {
				UndirectedEdge e = (UndirectedEdge) round.elementAt(i);
				// Roots are found again for each edge because a take earlier in this round may
				// already have merged one of its components. Passing a stale root to take would
				// relink a vertex that is no longer a root.
				take(e, find(e.getStart().getName()), find(e.getEnd().getName()));
			}
			// This moves to the row that unites the components.
			pseudoCode.selectNext();
			waitStep();
		}
		pseudoCode.selectByName("Done");
		refreshView();
	}
}
