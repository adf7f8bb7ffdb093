/*
 * A layout element that takes one child, reserves three space widths in front of it, and draws
 * there a stroked bent line with a filled wedge at its foot. The line rises to the child's ascent
 * and then runs on over the child's text. layout must run before draw, because draw reads the
 * child's ascent and text width.
 */
package app.ui;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.util.Vector;

public class ArrowHead2 extends TextElement implements Drawable {

	public ArrowHead2() {
		text = " ";
	}

	@Override
	public void draw(double xx, double yy, Graphics2D g2) {
		Font saveFont = g2.getFont();
		prepareGraphics(false, g2, xx, yy);

		g2.setFont(createFont(fontStyle, fontSize));

		GeneralPath bas = new GeneralPath();
		GeneralPath head = new GeneralPath();

		float xPos = (float) (xx + offsetX);
		float yPos = (float) (yy + offsetY);

		// Example with width 30: the short first stroke starts 6 right of xPos, and its upper end
		// lies 6 further right and 6 higher; the foot is 15 right of xPos at the descent, and the
		// peak is at 30, level with the child's ascent.
		float headX1 = xPos + (float) (width * 0.2);
		float headY1 = yPos - (float) (child.getAscent() * 0.3);

		float headX2 = headX1 + (float) (0.2 * width);
		float headY2 = headY1 - (float) (0.2 * width);

		float backX1 = xPos + (float) (0.5 * width);
		float backY1 = yPos + (float) descent;

		float backX2 = xPos + (float) width;
		float backY2 = yPos - (float) child.getAscent();

		float backX3 = xPos + (float) width + (float) child.getTextWidth();
		float backY3 = yPos - (float) child.getAscent();

		// calc bending
		double vx = (double) (headX1 - headX2);
		double vy = (double) (headY1 - headY2);
		double vl = Math.sqrt(vx * vx + vy * vy);
		vx /= vl;
		vy /= vl;

		double ux = backX2 - backX1;
		double uy = backY2 - backY1;
		double ul = Math.sqrt(ux * ux + uy * uy);
		ux /= ul;
		uy /= ul;

		// v points from the upper end of the short stroke back along it, and u points from the
		// foot up the rising stroke; al (3.9 for width 30) places bx1 and bx2 that far along each,
		// and these two corners shape the filled wedge around the foot.
		double al = 0.13 * width;

		float bx1 = (float) (vx * al + headX2);
		float by1 = (float) (vy * al + headY2);

		float bx2 = (float) (ux * al + backX1);
		float by2 = (float) (uy * al + backY1);

		bas.moveTo(headX1, headY1);
		bas.lineTo(bx1, by1);
		bas.lineTo(backX1, backY1);
		bas.lineTo(backX2, backY2);
		bas.lineTo(backX3, backY3);

		// The stroke width is 7 percent of width; the old stroke and font are put back at the end.
		Stroke s = g2.getStroke();
		g2.setStroke(new BasicStroke(
				(float) (width * 0.07), 
				BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_ROUND));
		g2.draw(bas);

		head.moveTo(headX2, headY2);
		head.lineTo(bx1, by1);
		head.lineTo(backX1, backY1);
		head.lineTo(bx2, by2);
		head.closePath();
		g2.fill(head);

		g2.setStroke(s);
		g2.setFont(saveFont);
	}

	@Override
	public void computeSize() {
		// With a child, ascent and descent follow the child's, padded by 15 percent of this font's
		// ascent and descent.
		width = getMetrics(fontStyle, fontSize).stringWidth(" ") * 3;
		ascent = getMetrics(fontStyle, fontSize).getAscent();
		descent = getMetrics(fontStyle, fontSize).getDescent();
		if (child != null) {
			double kh = getMetrics(fontStyle, fontSize).getAscent();
			double lh = getMetrics(fontStyle, fontSize).getDescent();
			ascent = child.getAscent() + kh * 0.15;
			descent = child.getDescent() + lh * 0.15;
		}
	}

	@Override
	protected void layout(LayoutState state, Vector children) {
		// Any other number of children leaves the element unplaced and laidOut unchanged.
		if (children.size() == 1) {
			child = (TextElement2) children.get(0);
			setPosition(state.x, state.y);
			computeSize();
			child.setPosition(state.x + width, baseline);
			state.elements.add(this);
			state.elements.add(child);
			state.x = state.x + width + child.getTextWidth();
			state.ascent = Math.max(state.ascent, ascent);
			state.descent = Math.max(state.descent, descent);
			state.pending.clear();
			laidOut = true;
			return;
		}
	}

	@Override
	public boolean isComposite() {
		return true;
	}

	public boolean isOpen() {
		return false;
	}
}
