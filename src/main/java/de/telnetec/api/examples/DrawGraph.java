package de.telnetec.api.examples;

import app.ui.AnchorProvider;

import java.awt.Color;

/**
 * Only draws a graph: vertices, undirected and directed edges, without weights, marked vertices
 * or an animation.
 */
public class DrawGraph extends GraphAlgorithmExample {

	@Override
	public boolean supportsEdges() {
		return true;
	}

	@Override
	public boolean supportsDirectedEdges() {
		return true;
	}

	@Override
	public int getMarkerMode() {
		return 0;
	}

	@Override
	public Color getVertexColor() {
		return Color.red;
	}

	@Override
	public Color getEdgeColor() {
		return Color.blue;
	}

	@Override
	public String getAlgorithmName() {
		return "drawGraph";
	}

	/**
	 * There is nothing to step through, so Step and Reset are not offered.
	 */
	@Override
	protected boolean hasStepAction() {
		return false;
	}

	@Override
	protected AnchorProvider[] createViews() {
		return new AnchorProvider[0];
	}

	@Override
	public void prepare() {
		refreshNodeColors(graph);
	}

	@Override
	public void runAlgorithm() {
	}
}
