package de.telnetec.api.examples;

import app.ui.AnchorProvider;

import de.telnetec.api.visage.GraphAlgorithm;
import de.telnetec.api.visage.Vertex;
import de.telnetec.ports.Dispatcher;

import java.util.Iterator;

/**
 * Base of the graph algorithms shipped as examples. A subclass names the views it shows
 * (createViews), resets its state and colors (prepare) and runs the algorithm (runAlgorithm),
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
	 * The views (pseudo code, queue, matrix ...) that the algorithm shows in the ports; they are
	 * created on the first call and kept.
	 */
	protected abstract AnchorProvider[] createViews();

	/**
	 * Resets the views and the colors before a run; the graph is already read.
	 */
	public abstract void prepare();

	public abstract void runAlgorithm();

	@Override
	protected AnchorProvider[] getFactories() {
		return createViews();
	}

	/**
	 * Reads the graph from the construction, sets every distance to infinity and that of the start
	 * vertex to 0, then lets the subclass prepare.
	 */
	@Override
	protected void init() {
		createViews();
		createGraphView();
		for (Iterator it = graph.getVertices().iterator(); it.hasNext();) {
			setDistance((Vertex) it.next(), INFINITY);
		}
		Vertex start = findStartNode(graph);
		if (start != null) {
			setDistance(start, 0);
		}
		prepare();
	}

	@Override
	protected void step() {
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
		return Double.parseDouble(s);
	}

	/**
	 * Whole numbers are written without decimals (3 rather than 3.0), infinite ones as "\u221e".
	 */
	static String formatNumber(double d) {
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
