package de.telnetec.ports;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointElement;
import de.telnetec.math.Coordinate;

/**
 * Port of a point position in the spherical view.
 */
public class SphericalPositionPort extends GraphicPort {

	public SphericalPositionPort(PGElement element, ViewPort port) {
		super(element, port);
	}

	/** Points lie above lines, curves and polygons (slot 2 of ElementLayers; labels take 3). */
	@Override
	public int getZOrder() {
		return 2;
	}

	private final Coordinate screen = new Coordinate();

	/**
	 * Within 3 pixels of the drawn point, where the sphere shows it (the polar view draws the
	 * point as a great circle: the test of the curve).
	 */
	@Override
	public boolean hitTest(int x, int y) {
		if (canvas.isPolar())
			return super.hitTest(x, y);
		// The hit radius is the point size plus 3 pixels. A point that does not reach the screen,
		// or is inactive, is never hit.
		int r = element.appearance.getSize() + 3;
		return isActiveFlag() && canvas.toScreen(((PointElement) element).coordinate, screen)
			&& (screen.x - x) * (screen.x - x) + (screen.y - y) * (screen.y - y) <= r * r;
	}
}
