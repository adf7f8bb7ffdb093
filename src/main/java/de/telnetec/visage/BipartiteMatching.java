package de.telnetec.visage;

import app.ui.AnchorProvider;

import de.telnetec.api.PseudoCode;
import de.telnetec.api.examples.GraphAlgorithmExample;
import de.telnetec.api.visage.Algorithm;
import de.telnetec.api.visage.UndirectedEdge;
import de.telnetec.api.visage.Vertex;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * A maximum matching in a bipartite graph: the vertices are first split into two sides by a
 * breadth first search (which fails on an odd cycle), then each vertex of the left side looks
 * for an augmenting path, a path that alternates between free and matched edges and ends at a
 * free vertex of the right side. Flipping the edges of such a path makes the matching one edge
 * larger.
 */
public class BipartiteMatching extends GraphAlgorithmExample {

	/**
	 * Rows in display order: the second entry names a row for selectByName, and a row without a
	 * name continues the one above. selectNext after "Loop" lands on "Search".
	 */
	private static final String[][] pseudoCodeLines = {
		{"Teile die Knoten in zwei Seiten L und R", "Init"},
		{"F\u00fcr jeden Knoten u in L", "Loop"},
		{"  Suche einen augmentierenden Weg ab u", "Search"},
		{"  Wenn es einen gibt: tausche freie und", "Augment"},
		{"    gepaarte Kanten l\u00e4ngs des Weges"},
		{"Die gepaarten Kanten bilden das Matching", "Done"}
	};

	private static final Color leftColor = Color.orange;

	private static final Color rightColor = Color.cyan;

	private static final Color matchedColor = Color.red;

	private PseudoCode pseudoCode = new PseudoCode(pseudoCodeLines, this);

	private Algorithm result = new Algorithm();

	/**
	 * Maps the name of each matched vertex to its matching edge.
	 */
	private HashMap mate = new HashMap();

	/**
	 * The names of the vertices visited by the current search.
	 */
	private HashMap visited = new HashMap();

	@Override
	public boolean supportsDirectedEdges() {
		return false;
	}

	/**
	 * No vertex is marked: every vertex of the left side is tried.
	 */
	@Override
	public int getMarkerMode() {
		return 0;
	}

	@Override
	public String getAlgorithmName() {
		return "bipartiteMatching";
	}

	@Override
	protected AnchorProvider[] createViews() {
		return new AnchorProvider[] { pseudoCode, result };
	}

	@Override
	public void prepare() {
		mate.clear();
		result.setText("");
		pseudoCode.selectByName("Init");
	}

	/**
	 * Gives every vertex the side "L" or "R" in its "side" attribute, alternating along the edges.
	 * 
	 * @return the vertices of side L, or null if an edge joins two vertices of the same side
	 */
	private Vector splitSides() {
		Vector left = new Vector();
		HashMap side = new HashMap();
		Vector vertices = graph.getVertices();
		for (int k = 0; k < vertices.size(); k++) {
			Vertex root = (Vertex) vertices.elementAt(k);
			// Already given a side by the search of an earlier component. Each new component
			// starts with its root on L.
			if (side.get(root.getName()) != null)
				continue;
			side.put(root.getName(), "L");
			Vector todo = new Vector();
			todo.add(root);
			while (!todo.isEmpty()) {
				// Taking from the front makes the list a queue, so sides alternate by distance
				// from the root.
				Vertex u = (Vertex) todo.remove(0);
				String su = (String) side.get(u.getName());
				u.setAttribute("side", su);
				if (su.equals("L")) {
					left.add(u);
					u.setColor(leftColor);
				} else {
					u.setColor(rightColor);
				}
				for (Iterator it = graph.edgesOf(u).iterator(); it.hasNext();) {
					Vertex v = ((UndirectedEdge) it.next()).opposite(u);
					String sv = (String) side.get(v.getName());
					if (sv == null) {
						// An unsided neighbour gets the opposite side and is searched later.
						side.put(v.getName(), su.equals("L") ? "R" : "L");
						todo.add(v);
					} else if (sv.equals(su)) {
						return null;
					}
				}
			}
		}
		return left;
	}

	/**
	 * Kuhn's search: u (on the left) takes a free neighbour, or a neighbour whose partner finds
	 * another one. The edges of a successful path are flipped on the way back.
	 */
	private boolean augment(Vertex u) {
		for (Iterator it = graph.edgesOf(u).iterator(); it.hasNext();) {
			UndirectedEdge e = (UndirectedEdge) it.next();
			Vertex v = e.opposite(u);
			// Each vertex is tried at most once per search from a left vertex. This bounds the
			// recursion and keeps it from going round a cycle.
			if (visited.get(v.getName()) != null)
				continue;
			visited.put(v.getName(), v);
			e.drawWith(Color.blue, 300);
			UndirectedEdge m = (UndirectedEdge) mate.get(v.getName());
			// Either v is free, or v's present partner must find another free vertex, recursively,
			// before e can be taken.
			if (m == null || augment(m.opposite(v))) {
				if (m != null) {
					m.setMarked(false);
					m.setColor(getEdgeColor());
				}
				// u's previous edge, if any, leaves the matching. Its entry for u is replaced
				// below, and the caller replaces the entry for its other end.
				UndirectedEdge old = (UndirectedEdge) mate.get(u.getName());
				if (old != null && old != e) {
					old.setMarked(false);
					old.setColor(getEdgeColor());
				}
				e.setMarked(true);
				e.setColor(matchedColor);
				// Both ends point to the same edge, so either end finds its partner.
				mate.put(u.getName(), e);
				mate.put(v.getName(), e);
				return true;
			}
		}
		return false;
	}

	@Override
	public void runAlgorithm() {
		Vector left = splitSides();
		// Not bipartite: the search stops before any matching, with the sides coloured only as far
		// as they got.
		if (left == null) {
			result.setText("Der Graph ist nicht bipartit");
			refreshView();
			return;
		}
		// Pauses so the coloured sides are shown before the first search.
		waitStep();
		int size = 0;
		for (int i = 0; i < left.size(); i++) {
			Vertex u = (Vertex) left.elementAt(i);
			pseudoCode.selectByName("Loop");
			u.drawWith(Color.blue, 500);
			pseudoCode.selectNext();
			// Cleared for every left vertex, so a search may pass through vertices that earlier
			// searches used. u is entered so the search never comes back to it.
			visited.clear();
			visited.put(u.getName(), u);
			if (augment(u)) {
				pseudoCode.selectByName("Augment");
				// Each successful augmentation adds exactly one edge, so size counts the
				// matching's edges.
				size++;
				result.setText("Gepaarte Kanten: " + size);
			}
			waitStep();
		}
		pseudoCode.selectByName("Done");
		result.setText("Maximales Matching: " + size + " Kanten");
		refreshView();
	}
}
