/*
 * A text element that draws its content shifted by a slant and lays out a main element with up to
 * two attached neighbours. When font index and style are both 0, layout takes the first pending
 * element as main and attaches the next one or two by alignment. It then centres them all on the
 * widest and advances the shared LayoutState. Otherwise it builds the main content in a nested
 * LayoutState, puts that in the first queue slot and finishes the outer state. measure and draw
 * both scale the slant by the font ascent.
 */
package app.ui;

import java.awt.Font;
import java.awt.Graphics2D;
import java.util.Vector;

public class TextElement3 extends TextFontState implements Drawable {
	double slant = 0.0;

	public TextElement3() {
	}

	@Override
	public double getAscent() {
		return ascent;
	}

	@Override
	public double getDescent() {
		return descent;
	}

	@Override
	public void setText(Object text) {
		setContent((String)text);
	}

	@Override
	public void draw(double x, double y, Graphics2D gr) {
		Font f = gr.getFont();
		prepare(false, gr, x, y);
		gr.setFont(pickFont(fontIndex, fontStyle));
		// The baseline moves down by slant times the ascent, matching the shift applied in
		// measure.
		gr.drawString(content, (int) (x + offsetX),
				(int) (y + offsetY + slant * pickMetrics(fontIndex, fontStyle).getAscent()));
		gr.setFont(f);
	}

	/**
	 * For ascent 10, descent 4 and slant 0 this gives ascent 8 and descent 2. With slant 0.5 it
	 * gives ascent 8 - 4 = 4 and descent 2 + 4 = 6.
	 */
	@Override
	public void measure() {
		double stupidFactor = 0.8;
		double fudge = 0.5;
		leading = pickMetrics(fontIndex, fontStyle).stringWidth(content);
		ascent = pickMetrics(fontIndex, fontStyle).getAscent()*stupidFactor-slant* pickMetrics(fontIndex, fontStyle).getAscent()*stupidFactor;
		descent = pickMetrics(fontIndex, fontStyle).getDescent()*fudge+slant* pickMetrics(fontIndex, fontStyle).getAscent()*stupidFactor;
	}
	
	@Override
	public boolean isVisible() {
		return true;
	}
	
	public void layout(LayoutState s) {
		Vector q = s.pending;
		Vector p = s.placed;

		double width = 0.0;
		double width2 = 0.0;
		double width3 = 0.0;
		
		TextElement2 upper = null;
		TextElement2 lower = null;
		// The pending queue must not be empty, or get(0) throws.
		TextElement2 main = (TextElement2) q.get(0);

		double a = 0.0;
		double d = 0.0;

		boolean simple = fontIndex == 0 && fontStyle == 0;

		if (simple) {
			a = main.getAscent();
			d = main.getDescent(); ;

			// attach the following elements above or below, depending on their alignment
			if (q.size() > 1) {
				// If entries 1 and 2 share an alignment, entry 2 wins. Entries with other
				// alignments are not attached, but the final clear still removes them.
				if (((TextElement2) q.get(1)).getAlign() == 2)
					upper = (TextElement2) q.get(1);
				if (((TextElement2) q.get(1)).getAlign() == 3)
					lower = (TextElement2) q.get(1);
			}
			if (q.size() > 2) {
				if (((TextElement2) q.get(2)).getAlign() == 2)
					upper = (TextElement2) q.get(2);
				if (((TextElement2) q.get(2)).getAlign() == 3)
					lower = (TextElement2) q.get(2);
			}
			main.setOffset(s.x, s.y);

			width = main.getTextWidth();

			if (upper != null) {
				width2 = upper.getTextWidth();
				// upper is offset by main's descent plus its own ascent, and its height is added
				// to d. lower mirrors this on the ascent side and adds to a.
				upper.setOffset(s.x, s.y + main.getDescent()
						+ upper.getAscent());
				d += upper.getTextHeight();
			}
			if (lower != null) {
				width3 = lower.getTextWidth();
				lower.setOffset(s.x, s.y - main.getAscent()
						- lower.getDescent());
				a += lower.getTextHeight();
			}

		} else {

			// This branch returns before the centring below, so s.x is not advanced and nothing is
			// added to placed here.
			LayoutState localState = new LayoutState();
			localState.style = style;
			localState.copyFrom(s);
			
			localState.build(main.content, fontIndex, fontStyle);
			localState.finish();

			q.set(0, localState);

			((TextFontState)main).leading = pickMetrics(fontIndex, fontStyle).stringWidth(content);
			localState.leading = pickMetrics(fontIndex, fontStyle).stringWidth(content);


			s.finish();

			return;
		}
		// With widths 30, 50 and 20, w is 50: main sits at s.x + 10, upper at s.x, lower at s.x +
		// 15, and s.x advances by 50.
		double w = Math.max(width, Math.max(width2, width3));

		if (upper != null)
		{
			upper.setOffsetX(s.x + (w - width2) / 2.0);
			p.add(upper);
		}
		if (lower != null) {
			lower.setOffsetX(s.x + (w - width3) / 2.0);
			p.add(lower);
		}

		main.setOffsetX(s.x + (w - width) / 2.0);

		s.x += w;
		s.ascent = Math.max(s.ascent, a);
		s.descent = Math.max(s.descent, d);

		q.clear();
		p.add(main);
	}



	public boolean isBreakable() {
		return true;
	}

	public boolean isLeaf() {
		return false;
	}


}
