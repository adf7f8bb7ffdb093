package de.telnetec.api.examples;

import app.ui.DefaultGraphAlgorithm;

import java.awt.Color;

/**
 * Only draws a graph: vertices, undirected and directed edges, without weights, marked vertices
 * or an animation (the default tools, less weights and marks).
 */
public class DrawGraph extends DefaultGraphAlgorithm {

	@Override
	public boolean hasWeight() {
		return false;
	}

	@Override
	public int getMarkerMode() {
		// Marker mode 0: neither a start nor a finish vertex is marked.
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
}
