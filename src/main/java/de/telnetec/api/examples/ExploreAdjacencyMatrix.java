package de.telnetec.api.examples;

import app.ui.AnchorProvider;

import de.telnetec.api.PseudoCode;
import de.telnetec.api.visage.AdjacencyMatrix;
import de.telnetec.api.visage.UndirectedEdge;
import de.telnetec.api.visage.Vertex;

import java.awt.Color;
import java.util.Vector;

/**
 * Builds the adjacency matrix of the graph cell by cell: the entry in row u and column v is 1
 * when an edge leads from u to v, else 0. With directed edges the matrix need not be symmetric;
 * an undirected edge counts in both directions.
 */
public class ExploreAdjacencyMatrix extends GraphAlgorithmExample {

	private static final String[][] pseudoCodeLines = {
		{"Nummeriere die Knoten v1 ... vn", "Init"},
		{"F\u00fcr jede Zeile i = 1 ... n", "Row"},
		{"  F\u00fcr jede Spalte j = 1 ... n", "Column"},
		{"    Wenn es eine Kante von vi nach vj gibt:"},
		{"      A(i,j) \u2190 1", "One"},
		{"    sonst A(i,j) \u2190 0", "Zero"}
	};

	private static final Color edgeCell = new Color(255, 200, 200);

	/**
	 * With directed edges (true) the graph takes only directed edges, else only undirected ones.
	 */
	private final boolean directed;

	private PseudoCode pseudoCode = new PseudoCode(pseudoCodeLines, this);

	private AdjacencyMatrix matrix = new AdjacencyMatrix();

	public ExploreAdjacencyMatrix(boolean directed) {
		this.directed = directed;
	}

	@Override
	public boolean supportsEdges() {
		// Exactly one kind of edge is accepted, depending on directed.
		return !directed;
	}

	@Override
	public boolean supportsDirectedEdges() {
		return directed;
	}

	/**
	 * No vertex is marked: every vertex gets a row.
	 */
	@Override
	public int getMarkerMode() {
		return 0;
	}

	@Override
	public String getAlgorithmName() {
		return directed ? "exploreDirectedAdjacencyMatrix" : "exploreAdjacencyMatrix";
	}

	@Override
	protected AnchorProvider[] createViews() {
		return new AnchorProvider[] { pseudoCode, matrix };
	}

	@Override
	public void prepare() {
		// Lays out the matrix for the current vertices. runAlgorithm sets it again in the same
		// order, so row i always matches vertex i.
		matrix.setVertices(graph.getVertices());
		pseudoCode.selectByName("Init");
	}

	@Override
	public void runAlgorithm() {
		Vector vertices = graph.getVertices();
		int n = vertices.size();
		// The matrix was laid out in prepare in the same order.
		matrix.setVertices(vertices);
		waitStep();
		// All n×n cells are visited, the diagonal included. With no vertices, only the view is
		// refreshed.
		for (int i = 0; i < n; i++) {
			Vertex u = (Vertex) vertices.elementAt(i);
			pseudoCode.selectByName("Row");
			u.setColor(Color.blue);
			for (int j = 0; j < n; j++) {
				Vertex v = (Vertex) vertices.elementAt(j);
				pseudoCode.selectByName("Column");
				matrix.select(i, j);
				v.drawWith(Color.red, 300);
				pseudoCode.selectNext();
				// Each ordered pair is asked for separately, so cell (i,j) and cell (j,i) are each
				// filled on their own.
				UndirectedEdge edge = graph.findEdge(u, v);
				if (edge != null) {
					pseudoCode.selectByName("One");
					edge.drawWith(Color.red, 300);
					edge.setColor(Color.red);
					matrix.setEntry(i, j, "1", edgeCell);
				} else {
					pseudoCode.selectByName("Zero");
					// A cell holding 0 gets no background color.
					matrix.setEntry(i, j, "0", null);
				}
				waitStep();
			}
			// The row vertex turns black once its row is done.
			u.setColor(Color.black);
		}
		matrix.select(-1, -1);
		refreshView();
	}
}
