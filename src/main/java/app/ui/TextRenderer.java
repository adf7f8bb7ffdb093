package app.ui;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 * Draws a text (a label) and tells its measures. Lines are separated by newlines; the first line
 * sits on the baseline y, the others below it.
 */
public class TextRenderer {

	/**
	 * Draws text with the font at (x, y) in the current colour of g. align 0 starts the lines at
	 * x, 1 centres them on x, 2 ends them at x. The font of g is left set to font.
	 *
	 * @return the ascent of the first line, the descent down to the bottom of the last line, and
	 *         the width of the widest line
	 */
	public static Dimensions layoutText(String text, int x, int y, int align, Font font,
			Graphics2D g) {
		if (text == null)
			text = "";
		if (font != null)
			g.setFont(font);
		FontMetrics fm = g.getFontMetrics();
		// The -1 limit keeps trailing empty lines, so "a\n" is two lines and adds one line height
		// to the descent.
		String[] lines = text.split("\n", -1);
		int width = 0;
		// The widest line is found first, but each line is still aligned by its own width.
		for (int i = 0; i < lines.length; i++)
			width = Math.max(width, fm.stringWidth(lines[i]));
		for (int i = 0; i < lines.length; i++) {
			int w = fm.stringWidth(lines[i]);
			int lx = align == 1 ? x - w / 2 : align == 2 ? x - w : x;
			// Baselines are fm.getHeight() apart: with a height of 15 the third line sits at y +
			// 30.
			g.drawString(lines[i], lx, y + i * fm.getHeight());
		}
		Dimensions d = new Dimensions();
		d.setAscent(fm.getAscent());
		// The descent reaches the bottom of the last line: descent 4, height 15 and three lines
		// give 34.
		d.setDescent(fm.getDescent() + (lines.length - 1) * fm.getHeight());
		d.setLeading(fm.getLeading());
		d.setTextWidth(width);
		return d;
	}
}
