package de.telnetec.api.examples;

import app.ui.AnchorProvider;

import de.telnetec.api.PseudoCode;
import de.telnetec.api.visage.Algorithm;
import de.telnetec.api.visage.UndirectedEdge;
import de.telnetec.api.visage.Vertex;

import java.awt.Color;
import java.util.HashMap;
import java.util.Vector;

/**
 * Kruskal's minimum spanning tree: the edges are taken by increasing weight, and an edge joins
 * the tree when its ends lie in different components. On a graph that is not connected the
 * result is a minimum spanning forest. The weight of the tree is shown beside the graph.
 */
public class SpanningTree extends GraphAlgorithmExample {

	private static final String[][] pseudoCodeLines = {
		{"Jeder Knoten bildet eine eigene Komponente", "Init"},
		{"Sortiere die Kanten nach ihrem Gewicht"},
		{"F\u00fcr jede Kante (u,v) in dieser Reihenfolge", "Loop"},
		{"  Wenn u und v in verschiedenen Komponenten liegen:"},
		{"    Nimm (u,v) in den Baum auf", "Take"},
		{"    Vereinige die Komponenten von u und v"},
		{"  sonst verwirf (u,v)", "Reject"}
	};

	private static final Color treeColor = Color.red;

	private static final Color rejectedColor = Color.lightGray;

	private PseudoCode pseudoCode;

	private Algorithm result;

	/**
	 * Union-find over the vertex names: each name maps to the name of its parent; a root maps to
	 * itself.
	 */
	private HashMap parent = new HashMap();

	@Override
	public boolean supportsEdges() {
		return true;
	}

	@Override
	public boolean supportsDirectedEdges() {
		return false;
	}

	@Override
	public boolean hasWeight() {
		return true;
	}

	/**
	 * The tree needs no start vertex.
	 */
	@Override
	public int getMarkerMode() {
		return 0;
	}

	@Override
	public Color getVertexColor() {
		return Color.gray;
	}

	@Override
	public Color getEdgeColor() {
		return Color.gray;
	}

	@Override
	public String getAlgorithmName() {
		return "spanningTree";
	}

	@Override
	protected AnchorProvider[] createViews() {
		if (pseudoCode == null)
			pseudoCode = new PseudoCode(pseudoCodeLines, this);
		if (result == null)
			result = new Algorithm();
		return new AnchorProvider[] { pseudoCode, result };
	}

	@Override
	public void prepare() {
		parent.clear();
		result.setText("");
		pseudoCode.selectByName("Init");
		refreshNodeColors(graph);
		refreshView();
	}

	private String find(String name) {
		String p = (String) parent.get(name);
		if (p == null || p.equals(name))
			return name;
		String root = find(p);
		parent.put(name, root);
		return root;
	}

	@Override
	public void runAlgorithm() {
		Vector edges = graph.getEdges();
		pseudoCode.selectNext();
		// Insertion sort keeps edges of equal weight in the order of the construction.
		Vector sorted = new Vector();
		for (int i = 0; i < edges.size(); i++) {
			UndirectedEdge e = (UndirectedEdge) edges.elementAt(i);
			int j = 0;
			while (j < sorted.size()
					&& ((UndirectedEdge) sorted.elementAt(j)).getWeight() <= e.getWeight()) {
				j++;
			}
			sorted.insertElementAt(e, j);
		}
		waitStep();

		double total = 0;
		int taken = 0;
		for (int i = 0; i < sorted.size(); i++) {
			UndirectedEdge edge = (UndirectedEdge) sorted.elementAt(i);
			pseudoCode.selectByName("Loop");
			edge.drawWith(Color.blue, 500);
			pseudoCode.selectNext();
			Vertex u = edge.getStart();
			Vertex v = edge.getEnd();
			String ru = find(u.getName());
			String rv = find(v.getName());
			if (!ru.equals(rv)) {
				pseudoCode.selectByName("Take");
				edge.setMarked(true);
				edge.setColor(treeColor);
				u.setColor(Color.black);
				v.setColor(Color.black);
				total += edge.getWeight();
				taken++;
				pseudoCode.selectNext();
				parent.put(ru, rv);
				result.setText("Kanten im Baum: " + taken + "\nGewicht: "
						+ formatNumber(total));
			} else {
				pseudoCode.selectByName("Reject");
				edge.setColor(rejectedColor);
			}
			waitStep();
		}
	}
}
