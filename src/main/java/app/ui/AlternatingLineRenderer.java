/*
 * Draws a pen stroke as straight lines between consecutive points from pointsOf, coloring the
 * lines alternately with pickColor.
 */
package app.ui;

import de.telnetec.ports.ViewPort;
import de.telnetec.strokes.PenStroke;
import de.telnetec.strokes.StrokePoint;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Iterator;

public class AlternatingLineRenderer extends StrokeRenderer {
	private static final Color lightColor = ColorFactory.rgb(240, 240, 240);

	private static final Color darkColor = ColorFactory.rgb(15, 15, 15);

	@Override
	public void render(Graphics2D g2, ViewPort port, PenStroke s) {
		int x1, y1;
		int x2, y2;

		boolean first = true;

		Iterator i0 = pointsOf(s);
		if (!i0.hasNext()) {
			return;
		}
		StrokePoint cur = (StrokePoint) i0.next();

		x1 = cur.getX();
		y1 = cur.getY();
		while (i0.hasNext()) {
			StrokePoint next = (StrokePoint) i0.next();

			// Toggled before each line, so the first line is dark, the second light, and so on; a
			// stroke with fewer than two points draws nothing.
			first = !first;
			g2.setColor(pickColor(first));

			x2 = next.getX();
			y2 = next.getY();

			g2.drawLine(x1, y1, x2, y2);
			x1 = x2;
			y1 = y2;
		}
	}

	Color pickColor(boolean first) {
		return first ? lightColor : darkColor;
	}

	Iterator pointsOf(PenStroke s) {
		return s.pointIterator();
	}
}
