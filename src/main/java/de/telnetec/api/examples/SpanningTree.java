package de.telnetec.api.examples;

import app.ui.AnchorProvider;

import de.telnetec.api.PseudoCode;
import de.telnetec.api.visage.Algorithm;
import de.telnetec.api.visage.UndirectedEdge;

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

	/**
	 * Package-private, so that BoruvkaMST can select its own rows.
	 */
	final PseudoCode pseudoCode;

	private Algorithm result = new Algorithm();

	/**
	 * Union-find over the vertex names: each name maps to the name of its parent; a root maps to
	 * itself.
	 */
	private HashMap parent = new HashMap();

	/**
	 * The weight and the number of the edges in the tree so far.
	 */
	private double total;

	private int taken;

	public SpanningTree() {
		this(pseudoCodeLines);
	}

	/**
	 * Another way to the same tree (BoruvkaMST) walks through its own pseudo code.
	 */
	SpanningTree(String[][] lines) {
		pseudoCode = new PseudoCode(lines, this);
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
	public String getAlgorithmName() {
		return "spanningTree";
	}

	@Override
	protected AnchorProvider[] createViews() {
		return new AnchorProvider[] { pseudoCode, result };
	}

	@Override
	public void prepare() {
		parent.clear();
		total = 0;
		taken = 0;
		result.setText("");
		pseudoCode.selectByName("Init");
	}

	/**
	 * The root of the named vertex's component.
	 */
	String find(String name) {
		String p = (String) parent.get(name);
		// A name never stored is its own root, so no setup per vertex is needed.
		if (p == null || p.equals(name))
			return name;
		String root = find(p);
		// Path compression: the name is linked straight to its root for later lookups.
		parent.put(name, root);
		return root;
	}

	/**
	 * Puts the edge into the tree and joins the components of its ends, whose roots are ru and rv.
	 */
	void take(UndirectedEdge edge, String ru, String rv) {
		edge.setMarked(true);
		edge.setColor(treeColor);
		edge.getStart().setColor(Color.black);
		edge.getEnd().setColor(Color.black);
		total += edge.getWeight();
		taken++;
		// ru and rv must be current roots. Otherwise the parent of a vertex that is not a root
		// would be overwritten.
		parent.put(ru, rv);
		result.setText("Kanten im Baum: " + taken + "\nGewicht: " + formatNumber(total));
	}

	@Override
	public void runAlgorithm() {
		Vector edges = graph.getEdges();
		// Moves from the "Init" row to the sorting row.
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

		for (int i = 0; i < sorted.size(); i++) {
			UndirectedEdge edge = (UndirectedEdge) sorted.elementAt(i);
			pseudoCode.selectByName("Loop");
			edge.drawWith(Color.blue, 500);
			pseudoCode.selectNext();
			String ru = find(edge.getStart().getName());
			String rv = find(edge.getEnd().getName());
			// A loop has equal roots at both ends and is always rejected.
			if (!ru.equals(rv)) {
				pseudoCode.selectByName("Take");
				take(edge, ru, rv);
				pseudoCode.selectNext();
			} else {
				pseudoCode.selectByName("Reject");
				edge.setColor(rejectedColor);
			}
			waitStep();
		}
	}
}
