package de.telnetec.ports;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.Segment2;

import java.awt.Graphics2D;

/**
 * A segment with its label in the hyperbolic view: the segment is drawn as a hyperbolic line by the view's
 * painter, and the label is written at the middle of its screen chord.
 */
public class HyperbolicSpringLabelPort extends LabelPortBase {

	public HyperbolicSpringLabelPort(PGElement element, ViewPort canvas) {
		super(element, canvas);
		// Sets the segment flag as well; drawBody casts the element to Segment2.
		setElement(element);
	}

	@Override
	public void drawBody(Graphics2D g) {
		if (!visible) {
			return;
		}
		Segment2 s = (Segment2) element;
		g.setColor(getShownColor());
		PortPainter p = canvas.getCanvas();
		// Only a View draws the hyperbolic line; other painters get a straight edge between the
		// same ends.
		if (p instanceof View) {
			((View) p).drawHyperbolicLine(g, s.start, s.end, false, null);
		} else {
			p.drawEdge(g, s.start, s.end, false, null);
		}
		if (element.appearance.isLabelVisible() && element.getLabelText() != null) {
			// The label sits 5 pixels right of and 5 pixels above the middle of the screen chord.
			g.drawString(element.getLabelText(),
				(float) ((startPoint.getX() + endPoint.getX()) / 2 + 5),
				(float) ((startPoint.getY() + endPoint.getY()) / 2 - 5));
		}
	}

	@Override
	public boolean hitTest(int x, int y) {
		// 36 * tolerance² is (6 * tolerance)²: at tolerance 1 a click counts within 6 pixels of
		// the chord.
		return visible && java.awt.geom.Line2D.ptSegDistSq(startPoint.getX(), startPoint.getY(),
			endPoint.getX(), endPoint.getY(), x, y) < 36 * tolerance * tolerance;
	}
}
