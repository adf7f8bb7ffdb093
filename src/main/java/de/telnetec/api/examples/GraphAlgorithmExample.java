package de.telnetec.api.examples;

import app.ui.AnchorProvider;

import de.telnetec.api.visage.GraphAlgorithm;
import de.telnetec.api.visage.Vertex;
import de.telnetec.ports.Dispatcher;

import java.awt.Color;
import java.util.Iterator;

/**
 * Base of the graph algorithms shipped as examples. A subclass names the views it shows
 * (createViews), resets its state (prepare) and runs the algorithm (runAlgorithm),
 * calling waitStep wherever the animation is to pause.
 */
public abstract class GraphAlgorithmExample extends GraphAlgorithm {

	/**
	 * Distances at or above this value count as infinite and are shown as "\u221e".
	 */
	protected static final double INFINITY = 9.99999999E08;

	/**
	 * Neighbours are flashed while the algorithm looks at them.
	 */
	protected boolean highlightNeighbors = true;

	/**
	 * The views (pseudo code, queue, matrix ...) that the algorithm shows in the ports, the same
	 * ones on every call.
	 */
	protected abstract AnchorProvider[] createViews();

	/**
	 * Resets the views before a run; the graph is already read, and the colors are reset after.
	 */
	public abstract void prepare();

	public abstract void runAlgorithm();

	/**
	 * The examples take undirected and directed edges unless they say otherwise, and draw gray
	 * vertices and edges, a white start and a black finish vertex.
	 */
	@Override
	public boolean supportsEdges() {
		return true;
	}

	@Override
	public boolean supportsDirectedEdges() {
		return true;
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
	public Color getStartColor() {
		return Color.white;
	}

	@Override
	public Color getFinishColor() {
		return Color.black;
	}

	@Override
	protected AnchorProvider[] getFactories() {
		// The views are built anew on each call. Subclasses therefore keep them in fields and
		// return the same objects.
		return createViews();
	}

	/**
	 * Reads the graph from the construction, sets every distance to infinity and that of the start
	 * vertex to 0, lets the subclass prepare, then shows the colors of a fresh run.
	 */
	@Override
	protected void init() {
		createViews();
		createGraphView();
		for (Iterator it = graph.getVertices().iterator(); it.hasNext();) {
			// Every vertex starts at INFINITY, which is written as "∞" and read back as positive
			// infinity.
			setDistance((Vertex) it.next(), INFINITY);
		}
		Vertex start = findStartNode(graph);
		if (start != null) {
			setDistance(start, 0);
		}
		// prepare runs after the distances are set and before the colors are refreshed.
		prepare();
		refreshNodeColors(graph);
		refreshView();
	}

	@Override
	protected void step() {
		// One step runs the whole algorithm. The pauses come only from waitStep inside it.
		runAlgorithm();
	}

	/**
	 * Only a start vertex is marked.
	 */
	@Override
	public int getMarkerMode() {
		return 1;
	}

	/**
	 * The start vertex at distance 0; without a marked start a random vertex becomes the start.
	 * 
	 * @return null when the graph has no vertex
	 */
	protected Vertex startAtZero() {
		if (graph.vertexCount() == 0)
			return null;
		// A random vertex is made the start before the start is read back, so start is not null
		// here.
		if (findStartNode(graph) == null)
			setStartNode(graph.randomVertex());
		Vertex start = findStartNode(graph);
		setDistance(start, 0);
		return start;
	}

	/**
	 * The distance is kept in the vertex's "distance" attribute, e.g. "3" or "\u221e".
	 */
	protected void setDistance(Vertex v, double d) {
		v.setAttribute("distance", formatNumber(d));
	}

	/**
	 * A vertex without a distance is infinitely far away.
	 */
	protected double getDistance(Vertex v) {
		String s = v.getAttribute("distance");
		if (s == null || s.equals("\u221e"))
			return Double.POSITIVE_INFINITY;
		// Any other text that is not a number makes parseDouble throw NumberFormatException.
		return Double.parseDouble(s);
	}

	/**
	 * Whole numbers are written without decimals (3 rather than 3.0), infinite ones as "\u221e".
	 */
	static String formatNumber(double d) {
		// For example, 1.0E9 and positive infinity give "∞", 3.0 gives "3", and 2.5 gives "2.5".
		if (d >= INFINITY)
			return "\u221e";
		if (d == Math.rint(d))
			return Long.toString((long) d);
		return Double.toString(d);
	}

	/**
	 * Has the views redrawn, e.g. after prepare changed the colors.
	 */
	protected void refreshView() {
		Dispatcher.refresher.refresh(port);
	}
}
