package de.telnetec.ports;

import app.ui.Fonts;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointElement;
import de.telnetec.math.Coordinate;

import java.awt.Graphics2D;

/**
 * Port of a point element in the Euclidean view: a circle of the point size of its appearance
 * (what the inspector and the files set) at the point's screen position.
 */
public class PortElementBase extends ElementHandler {

	/** The view the point is drawn on. */
	protected ViewPort port;

	/** Screen position of the point, set by refresh. */
	protected Coordinate screenPoint = new Coordinate();

	/**
	 * When set, the next update leaves the element's coordinate as it is; update sets it back to
	 * defaultSkipSync.
	 */
	protected boolean skipSync, defaultSkipSync;

	/** 1 when the style of the point is filled (ManagedPort sets it from the style). */
	protected int mode = 1;

	public PortElementBase(PGElement element, ViewPort port) {
		super(element, port);
		this.port = port;
	}

	@Override
	public void update() {
		// Visibility is first taken from the flag. refresh can then only clear it, so refresh must
		// run after this.
		visible = isVisibleFlag();
		super.update();
	}

	/**
	 * Projects the point to the screen; a point without a screen position is hidden.
	 */
	public void refresh() {
		// This only ever clears visible. A point hidden here stays hidden until the next update
		// resets the flag.
		visible = visible && port.toScreen(((PointElement) element).coordinate, screenPoint);
	}

	/**
	 * Ends an update: the handler is no longer fresh.
	 */
	public void finishUpdate() {
		fresh = false;
	}

	/** Points lie above lines, curves and polygons (slot 2 of ElementLayers; labels take 3). */
	@Override
	public int getZOrder() {
		return 2;
	}

	public boolean isSelected() {
		return isSelectedElement();
	}

	private int radius() {
		int r = element.appearance.getSize();
		// A size of zero or less falls back to a 3-pixel radius, so the point never disappears.
		return r > 0 ? r : 3;
	}

	/**
	 * Draws the point: a disc in the element's colour, as the other views' painters draw a point,
	 * with its border.
	 */
	@Override
	public void drawFill(Graphics2D g) {
		if (!visible) {
			return;
		}
		int r = radius();
		int x = (int) screenPoint.x(), y = (int) screenPoint.y();
		g.setColor(getShownColor());
		g.fillOval(x - r, y - r, 2 * r, 2 * r);
		g.setColor(isSelected() ? getDisplayColor() : getBaseDisplay());
		g.drawOval(x - r, y - r, 2 * r, 2 * r);
	}

	/**
	 * Draws the label of the point, when its appearance shows it, and a ring in the selection colour
	 * around a selected point (the views paint strokes before fills, so the disc lies on it).
	 */
	@Override
	public void drawStroke(Graphics2D g) {
		if (!visible) {
			return;
		}
		int r = radius();
		int x = (int) screenPoint.x(), y = (int) screenPoint.y();
		if (isHighlighted()) {
			g.setColor(canvas.view.getSelection());
			// The ring reaches 3 pixels beyond the disc on each side. Because strokes are painted
			// first, only that rim shows around the disc.
			g.fillOval(x - r - 3, y - r - 3, 2 * r + 6, 2 * r + 6);
		}
		String label = element.getLabelText();
		if (element.appearance.isLabelVisible() && label != null) {
			g.setColor(getShownColor());
			g.setFont(Fonts.labelFont);
			// The label sits up and to the right with a 2-pixel gap. For example, r = 3 puts it at
			// (x + 5, y - 5).
			g.drawString(label, x + r + 2, y - r - 2);
		}
	}

	@Override
	public boolean hitTest(int x, int y) {
		double dx = x - screenPoint.x(), dy = y - screenPoint.y();
		// A hit may lie 3 pixels outside the disc; hitTestWide allows 8.
		int r = radius() + 3;
		return visible && dx * dx + dy * dy <= r * r;
	}

	@Override
	public boolean hitTestWide(int x, int y) {
		double dx = x - screenPoint.x(), dy = y - screenPoint.y();
		int r = radius() + 8;
		return visible && dx * dx + dy * dy <= r * r;
	}

	/**
	 * Whether the point lies in the screen rectangle from ll to ur (a selection rectangle).
	 */
	@Override
	public boolean intersects(Coordinate ll, Coordinate ur) {
		return visible && screenPoint.x() >= ll.x() && screenPoint.x() <= ur.x()
			&& screenPoint.y() >= ll.y() && screenPoint.y() <= ur.y();
	}

	@Override
	public Coordinate toPoint(int x, int y) {
		// This returns the handler's own screenPoint field for any x and y, so callers must not
		// change it.
		return screenPoint;
	}

}
