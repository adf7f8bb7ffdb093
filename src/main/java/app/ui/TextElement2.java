package app.ui;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 * The no-argument constructor leaves metrics null, so the width, height, ascent and descent
 * getters need the other constructor.
 */
public class TextElement2 {

	/** Value of the text */
	String text;
	int x, y;
	int align;

	/** Offset are the distance of x and y to the bottom left corner of the text */
	double offsetX, offsetY;
	
	FontMetrics metrics;
	Graphics2D graphics;

	final static Color highlightColor = Color.blue;
	final static Color errorColor = Color.red.darker();

	public TextElement2() {
		text = "";
	}

	public TextElement2(String text, int x, int y, int align, FontMetrics metrics) {
		this.text = text;
		this.x = x;
		this.align = align;
		this.metrics = metrics;
		this.offsetX = 0;
		this.offsetY = 0;
		this.y = y;
	}

	/** Sets the offset on x axis to the bottom left corner of the text */
	public void setOffsetX(double newOffsetX) {
		offsetX = newOffsetX;
	}

	/** Sets the offset to the bottom left corner of the text */
	public void setOffset(double newOffsetX, double newOffsetY) {
		offsetX = newOffsetX;
		offsetY = newOffsetY;
	}

	/** The width of the text */
	public double getTextWidth() {
		return metrics.stringWidth(text);
	}

	/** The height of the text */
	public double getTextHeight() {
		return metrics.getHeight();
	}
	
	/** The ascent of the text */
    public double getAscent() {
        return metrics.getAscent();
    }
    
    /** The descent of the text */
    public double getDescent() {
        return metrics.getDescent();
    }

	public int getAlign() {
		return align;
	}
	
    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
    
	/**
	 * No-op here, as are update, isSelected and isEditable below.
	 */
	public void setValue(Object v) {}

	/**
	 * Draws a highlight (a rectangle around the text) if it's selected.
	 * @param selected Is the text selected
	 * @param g
	 * @param x	Start x
	 * @param y Start y
	 */
	protected void drawHighlight(boolean selected, Graphics2D g, double x, double y) {
		// Draws two rectangles, one above and one below the baseline. Example: y=100, ascent 12,
		// descent 3 gives 88 to 100 and 100 to 103.
		if (selected) {
			Color old = g.getColor();

			g.setColor(highlightColor);
			
			// Draw a rect around the ascent
			g.drawRect((int) (x + offsetX), (int) (y + offsetY - getAscent()), (int) getTextWidth(), (int) getAscent());
			// Draw a rect around the descent
			g.drawRect((int) (x + offsetX), (int) (y + offsetY), (int) getTextWidth(), (int) getDescent());
			g.setColor(old);
		}
	}
	
	/**
	 * Same geometry as drawHighlight, drawn in a darker red.
	 */
	protected void drawErrorHighlight(boolean selected, Graphics2D g, double x, double y) {
        if (selected) {
            Color old = g.getColor();

            g.setColor(errorColor);
            
            // Draw a rect around the ascent
            g.drawRect((int) (x + offsetX), (int) (y + offsetY - getAscent()), (int) getTextWidth(), (int) getAscent());
            // Draw a rect around the descent
            g.drawRect((int) (x + offsetX), (int) (y + offsetY), (int) getTextWidth(), (int) getDescent());
            g.setColor(old);
        }
    }

	/**
	 * Draws the text
	 * @param g
	 * @param x Origin x
	 * @param y Origin y
	 */
	public void draw(double x, double y, Graphics2D g) {
		// Always passes false, so this method never draws a highlight.
		drawHighlight(false, g, x, y);
		
		// Uses the x and y arguments, not the fields, plus the offset truncated to int.
		g.drawString(text, (int) (x + offsetX), (int) (y + offsetY));
	}

	public void update() {
	}

	public boolean isSelected() {
		return false;
	}

	public boolean isEditable() {
		return false;
	}
}
