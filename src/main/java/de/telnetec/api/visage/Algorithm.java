package de.telnetec.api.visage;

import app.ui.AnchorProvider;
import app.ui.BooleanType;
import app.ui.CommandKey;
import app.ui.Fonts;
import app.ui.InputHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

/**
 * A few lines of text in which an algorithm reports its state or result (the flow value, the
 * weight of a tree, the tour found ...), shown in the bottom right corner of the view.
 */
public class Algorithm implements AnchorProvider {

	public final static CommandKey ELEMENT_TYPE = new BooleanType(7, 0, 15, 170);

	private String[] lines = new String[0];

	public InputHandler getAnchor() {
		return new AlgorithmElementHandler(this);
	}

	public Point getPosition() {
		return new Point(5, 5);
	}

	public int getIndex() {
		return 3;
	}

	/**
	 * Each line of the text (split at "\n") is shown in a row of 14 pixels; "" shows nothing.
	 */
	public synchronized void setText(String text) {
		lines = text.length() == 0 ? new String[0] : text.split("\n");
	}

	synchronized int getWidth() {
		int w = 0;
		for (int i = 0; i < lines.length; i++) {
			w = Math.max(w, Fonts.inspectorBoldMetrics.stringWidth(lines[i]));
		}
		return w;
	}

	synchronized int getHeight() {
		return lines.length * 14;
	}

	synchronized void paint(Graphics2D g) {
		g.setFont(Fonts.inspectorBoldFont);
		g.setColor(Color.black);
		for (int i = 0; i < lines.length; i++) {
			g.drawString(lines[i], 0, (i + 1) * 14 - 2);
		}
	}
}
