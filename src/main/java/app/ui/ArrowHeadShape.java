/*
 * Builds a path from (tx, ty) to the tip (x1, y1), then out to two corners 0.14 font ascents to
 * the right of the tip and the same distance below and above it, then back to (tx, ty).
 */
package app.ui;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public class ArrowHeadShape extends AbstractPathElement {

	@Override
	protected void buildPath(GeneralPath p, float x1, float y1, float tx, float ty, Graphics2D g2) {
		p.moveTo(tx, ty);
		p.lineTo(x1, y1);
		p
				.lineTo((float) (x1 + getMetrics(fontStyle, fontSize).getAscent() * 0.14),
						(float) (y1 + getMetrics(fontStyle, fontSize).getAscent() * 0.14));
		p
				.lineTo((float) (x1 + getMetrics(fontStyle, fontSize).getAscent() * 0.14),
						(float) (y1 - getMetrics(fontStyle, fontSize).getAscent() * 0.14));
		p.lineTo(tx, ty);
	}
}
