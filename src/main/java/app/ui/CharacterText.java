/*
 * Renders one character whose code comes as hexadecimal text from a source element. layout takes
 * that source from a one-entry pending queue, measures the character and advances the layout
 * cursor by its width. draw swaps in the element's font, draws at the stored offset and then
 * restores the previous font.
 */
package app.ui;

import java.awt.Font;
import java.awt.Graphics2D;
import java.math.BigInteger;
import java.util.Vector;

public class CharacterText extends TextElement implements Drawable {
	
	String text;

	public CharacterText() {
		content = " ";
	}

	@Override
	public void draw(double x, double y, Graphics2D gr) {
		Font f = gr.getFont();
		prepare(false, gr, x, y);
		gr.setFont(pickFont(fontIndex, fontStyle));
		gr.drawString(text, (int) (x + offsetX), (int) (y + offsetY));
		gr.setFont(f);
	}

	@Override
	public void measure() {
		leading = pickMetrics(fontIndex, fontStyle).stringWidth("");
		ascent = pickMetrics(fontIndex, fontStyle).getAscent();
		descent = pickMetrics(fontIndex, fontStyle).getDescent();
		if (source != null) {
			// the source text holds the hexadecimal code of the character
			String textToRender = source.getText();
			try {
				// For example, the text "41" parses to 65 and becomes a one-character string. The
				// int is narrowed to char, so codes above 0xFFFF lose their high bits.
				text = "" + ((char) (new BigInteger(textToRender, 16)).intValue());
			}
			catch (Exception e) {
				// Any parse failure, including null or non-hex text, leaves an empty string, so
				// the width below becomes zero.
				text = "";
			}
			leading = pickMetrics(fontIndex, fontStyle).stringWidth(text);
		}
	}

	@Override
	protected void layout(LayoutState s, Vector q) {
		// With any other queue size nothing is placed, the cursor stays put and laidOut is left
		// unchanged.
		if (q.size() == 1) {
			source = (TextElement2) (q.get(0));
			setOffset(s.x, s.y);
			measure();
			s.placed.add(this);
			s.x += leading;
			s.ascent = Math.max(s.ascent, ascent);
			s.descent = Math.max(s.descent, descent);
			s.pending.clear();
			laidOut = true;
		}
	}

	@Override
	public boolean isVisible() {
		return true;
	}
	public boolean isLeaf() {
		return false;
	}

}
