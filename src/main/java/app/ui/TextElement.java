package app.ui;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * An element of laid-out text that knows its measures (ascent, descent, leading, width) and may
 * carry a numeric value, measured in a font given by name and size.
 */
public class TextElement extends TextElement2 {

	/** the width when it is set from outside */
	double width;

	/** the numeric value the element stands for */
	double value;

	/** the font the element is measured in */
	String fontName = "SansSerif";
	int fontSize = 12;

	public double getLeading() {
		return metrics == null ? 0 : metrics.getLeading();
	}

	/** ascent, descent and leading */
	public double getHeight() {
		return getAscent() + getDescent() + getLeading();
	}

	public void setTextWidth(double width) {
		this.width = width;
	}

	public double getValue() {
		return value;
	}

	/** the metrics of the named font in the given size, on this element's graphics if it has one */
	protected FontMetrics getFontMetrics(String name, int size) {
		Font font = new Font(name, Font.PLAIN, size);
		if (graphics != null)
			return graphics.getFontMetrics(font);
		Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
		try {
			return g.getFontMetrics(font);
		} finally {
			g.dispose();
		}
	}
}
