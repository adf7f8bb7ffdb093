package de.telnetec.ports;

import java.awt.Graphics2D;

/**
 * Port node that writes a text at a screen position.
 */
public class TextStroke extends PortNode {

	private String text;
	private double x, y;
	private int align;

	public static TextStroke create(String text, double x, double y, int align) {
		TextStroke s = new TextStroke();
		s.setValues(text, x, y, align);
		return s;
	}

	public void setValues(String text, double x, double y, int align) {
		this.text = text;
		this.x = x;
		this.y = y;
		this.align = align;
	}

	@Override
	public void paintNode(Graphics2D g, PortPainter painter) {
		painter.drawText(g, text, x, y, align);
	}

	@Override
	public PortNode copyNode() {
		// The copy is a new node with the same four values.
		return create(text, x, y, align);
	}

	@Override
	public int nodeCount() {
		return 15;
	}

	@Override
	public void attachChild(PortNode node) {
		// Takes over the values of node, which must be a TextStroke.
		TextStroke t = (TextStroke) node;
		// All four values are replaced by those of node; any other node type throws
		// ClassCastException.
		setValues(t.text, t.x, t.y, t.align);
	}
}
