/*
 * Paints tooltip text in a filled box with a black border, using a font and background color from
 * preferences, and sizes itself to fit the text.
 */
package de.telnetec.toolkit.awtimpl;

import app.ui.Settings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

public class ToolTipLabel extends Component {

    public String text;
    /**
     * Font and metrics are read once, when the class loads.
     */
    private static final Font myFont = Settings.getPreferences().getFont("cinderella.tooltip.font");
    private static final FontMetrics myFontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(myFont);
    private static final int desc = myFontMetrics.getMaxDescent();
    private static final int asc = myFontMetrics.getMaxAscent();
    /**
     * Falls back to a pale yellow when the preference is unset.
     */
    private final Color bgc = Settings.getPreferences().getColor("cinderella.tooltip.color", new Color(255, 244, 168));

    Dimension d = new Dimension(100, 10);

    public void setText(String s) {
	text = s;
	invalidate();
	repaint();
    }

    public void paint(Graphics g) {
	Dimension x = getSize();
	int h = x.height;
	int w = x.width;
	g.setFont(myFont);
	g.setColor(bgc);
	g.fillRect(0, 0, w - 1, h - 1);
	g.setColor(Color.black);
	g.drawRect(0, 0, w - 1, h - 1);
	// The text starts 5 pixels in, with its baseline at ascent + 4, which matches the padding in
	// getPreferredSize.
	g.drawString(text, 5, asc + 4);
    }

    public void update(Graphics g) {
	paint(g);
    }

    public Dimension getPreferredSize() {
	// For example, text 80 pixels wide with ascent 11 and descent 3 gives 90 x 22; the same
	// Dimension object is returned on every call.
	d.width = myFontMetrics.stringWidth(text) + 10;
	d.height = desc + asc + 8;
	return d;
    }
}
