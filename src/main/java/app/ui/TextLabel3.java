/*
 * Lays out as one atomic, non-scalable item that draws its only child's text in its styled font.
 * layout takes the child from the children list, measure reads the text and its size from it, and
 * draw paints that label after the background.
 */
package app.ui;

import java.awt.Font;
import java.awt.Graphics2D;
import java.util.Vector;

/**
	A text element showing the text of its single child.
*/
public class TextLabel3 extends TextElement implements Drawable {

	String label;
	

	public TextLabel3() {
		content=" ";
	}

	@Override
	public void draw(double x, double y, Graphics2D g) {
		Font old = g.getFont();
		paintBackground(false, g, x, y);

		g.setFont(getStyledFont(fontFamily, fontSize));
		g.drawString(label, (int) (x+offsetX), (int) (y+offsetY));

		g.setFont(old);
	}


	@Override
	public void measure() {
		// Width starts as that of the empty string and is replaced by the label width only when a
		// child exists.
		width = getStyledMetrics(fontFamily,fontSize).stringWidth("");
		ascent = getStyledMetrics(fontFamily,fontSize).getAscent();
		descent = getStyledMetrics(fontFamily,fontSize).getDescent();

		if (child != null) {
			label= child.getText();
			width = getStyledMetrics(fontFamily,fontSize).stringWidth(label);
		}
	}


	@Override
	protected void layout(LayoutState ls, Vector children) {
		// Any other child count leaves the element not laid out and the layout state untouched.
		if (children.size() != 1)
			return;

		child = (TextElement2) children.get(0);
		moveTo(ls.x, ls.y);
		measure();
		ls.elements.add(this);
		ls.x += width;
		ls.ascent = Math.max(ls.ascent, ascent);
		ls.descent = Math.max(ls.descent, descent);
		ls.pending.clear();
		laidOut = true;
	}

	@Override
	public boolean isAtomic() {
		return true;
	}

	public boolean isScalable() {
		return false;
	}

}
