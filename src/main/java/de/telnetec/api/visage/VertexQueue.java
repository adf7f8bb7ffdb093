package de.telnetec.api.visage;

import app.ui.AnchorProvider;
import app.ui.BooleanType;
import app.ui.CommandKey;
import app.ui.Fonts;
import app.ui.InputHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.Vector;

/**
 * First-in first-out queue of vertices that an algorithm shows in the bottom left corner of the
 * view: one box per vertex, the head on the left.
 */
public class VertexQueue implements AnchorProvider {

	public final static CommandKey ELEMENT_TYPE = new BooleanType(7, 0, 13, 168);

	/** Each box is this many pixels high; its width follows the vertex name. */
	private static final int BOX = 18;

	/**
	 * The algorithm thread changes the queue while the event thread paints it, so every access
	 * goes through the synchronized Vector.
	 */
	private Vector vertices = new Vector();

	public InputHandler getAnchor() {
		return new VertexQueueElementHandler(this);
	}

	public Point getPosition() {
		return new Point(5, 5);
	}

	public int getIndex() {
		return 1;
	}

	public void clear() {
		vertices.clear();
	}

	public void enqueue(Vertex v) {
		vertices.add(v);
	}

	/**
	 * Shows the given vertices in their order instead (a stack or a sorted list that the
	 * algorithm keeps itself).
	 */
	public void show(Vector list) {
		vertices.clear();
		// Clear and addAll are two separate locked calls, so a paint between them may see an empty
		// queue for one frame.
		vertices.addAll(list);
	}

	/**
	 * Removes and returns the head; the queue must not be empty.
	 */
	public Vertex dequeue() {
		// On an empty queue Vector.remove(0) throws ArrayIndexOutOfBoundsException.
		return (Vertex) vertices.remove(0);
	}

	public boolean isEmpty() {
		return vertices.isEmpty();
	}

	private int boxWidth(Vertex v) {
		// The 8 pixels leave 4 on each side, matching the x + 4 at which paint draws the name.
		return Fonts.inspectorBoldMetrics.stringWidth(v.getName()) + 8;
	}

	/**
	 * For example, a queue holding A and B with names 8 pixels wide is 2 * 16 pixels wide. An
	 * empty queue keeps the width of one box so the label stays visible.
	 */
	public int getPreferredWidth() {
		// A snapshot, so the loop is not disturbed when the algorithm thread changes the queue
		// meanwhile.
		Object[] all = vertices.toArray();
		// Must match the start x in paint: the "Q:" label plus 6 pixels.
		int w = Fonts.inspectorBoldMetrics.stringWidth("Q:") + 6;
		if (all.length == 0)
			return w + BOX;
		for (int i = 0; i < all.length; i++) {
			w += boxWidth((Vertex) all[i]);
		}
		// One more pixel for the right border, which drawRect draws one past the box width.
		return w + 1;
	}

	public int getPreferredHeight() {
		return BOX + 1;
	}

	public void paint(Graphics2D g) {
		Object[] all = vertices.toArray();
		g.setFont(Fonts.inspectorBoldFont);
		g.setColor(Color.black);
		g.drawString("Q:", 0, BOX - 5);
		int x = Fonts.inspectorBoldMetrics.stringWidth("Q:") + 6;
		for (int i = 0; i < all.length; i++) {
			Vertex v = (Vertex) all[i];
			int w = boxWidth(v);
			Color c = v.getColor();
			// A vertex without a colour is shown on white.
			g.setColor(c == null ? Color.white : c);
			g.fillRect(x, 0, w, BOX);
			g.setColor(Color.black);
			g.drawRect(x, 0, w, BOX);
			g.drawString(v.getName(), x + 4, BOX - 5);
			x += w;
		}
	}
}
