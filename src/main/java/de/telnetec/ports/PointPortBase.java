package de.telnetec.ports;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Coordinate;

import java.awt.Graphics2D;

/**
 * Port of a point: a filled circle at the point's screen position. Subclasses set start and the
 * radius moduloIndex in update before calling super.update().
 */
public class PointPortBase extends ElementHandler {

	/** Screen position of the point. */
	protected Coordinate start = new Coordinate();

	/** Radius of the drawn point in pixels. */
	protected int moduloIndex = 3;

	/** Whether the point was last updated as a ghost; a ghost keeps its position. */
	protected boolean released;

	public PointPortBase(PGElement element, ViewPort canvas) {
		super(element, canvas);
	}

	/** Points lie above lines, curves and polygons (slot 2 of ElementLayers; labels take 3). */
	@Override
	public int getZOrder() {
		return 2;
	}

	@Override
	public void update() {
		visible = isVisibleFlag();
		super.update();
	}

	/**
	 * Draws the point, when it is shown at this scale (a subclass may hide it, as outside a model).
	 */
	@Override
	public void drawFill(Graphics2D g) {
		if (!visible || !isVisibleAtScale()) {
			return;
		}
		int r = moduloIndex;
		// Truncated to whole pixels.
		int x = (int) start.x(), y = (int) start.y();
		g.setColor(getShownColor());
		// The corner (x - r, y - r) with size 2r centres the circle on start.
		g.fillOval(x - r, y - r, 2 * r, 2 * r);
		g.setColor(getBaseDisplay());
		g.drawOval(x - r, y - r, 2 * r, 2 * r);
	}

	@Override
	public boolean hitTest(int x, int y) {
		double dx = x - start.x(), dy = y - start.y();
		// Hits reach 3 pixels beyond the drawn radius: the radius 3 gives 6 pixels.
		return visible && dx * dx + dy * dy <= (moduloIndex + 3) * (moduloIndex + 3);
	}

	@Override
	public Coordinate toPoint(int x, int y) {
		// Returns the port's own start, not a copy, whatever the click position.
		return start;
	}

}
