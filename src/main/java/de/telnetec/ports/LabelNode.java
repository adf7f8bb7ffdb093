/*
 * Holds a screen position and a text, and paints them through the painter's drawNamedLabel. obtain
 * always builds a new node, and copyNode goes through obtain. attachChild copies another label
 * node's position and text into this one.
 */
package de.telnetec.ports;

import java.awt.Graphics2D;

/**
 * Node of a draw buffer that writes a label text at a screen position (DrawBuffer.addLabel).
 */
public class LabelNode extends PortNode {

	private double x, y;
	private String label;

	public static LabelNode obtain(double x, double y, String text) {
		LabelNode n = new LabelNode();
		n.init(x, y);
		n.setLabel(text);
		return n;
	}

	public void init(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public void setLabel(String text) {
		label = text;
	}

	@Override
	public void paintNode(Graphics2D g, PortPainter painter) {
		painter.drawNamedLabel(x, y, label, g);
	}

	@Override
	public PortNode copyNode() {
		return obtain(x, y, label);
	}

	@Override
	public int nodeCount() {
		return 33;
	}

	@Override
	public void attachChild(PortNode node) {
		// The cast has no check, so node must be a LabelNode.
		LabelNode l = (LabelNode) node;
		init(l.x, l.y);
		setLabel(l.label);
	}
}
