/*
 * A lightweight single-line label, measured and drawn with the inspector fonts from Defaults in
 * plain or bold. Setting text recomputes the preferred size and baseline, invalidates the label
 * and revalidates the parent. paint draws the string at that baseline and fills a background only
 * after one has been set.
 */
package de.telnetec.toolkit.awtimpl;

import de.telnetec.controls.Defaults;
import de.telnetec.toolkit.CLabel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

public class LWLabel extends Component implements CLabel {

    Dimension pref = new Dimension();
    Point pos = new Point();
    /**
     * Stays false until setBackground is called, so by default whatever is painted behind the
     * label shows through.
     */
    private boolean drawBack;
    boolean bold = false;
    String text;

    public void setBold(boolean bold)
    {
	this.bold = bold;
    }

    public LWLabel(String t) {
	setText(t);
    }

    public void setText(String v) {
	text = v;
	updateDimensions();
    }

    /**
     * Padding in pixels on every side of the text.
     */
    final int border = 2;

    private void updateDimensions() {
	// A null text leaves the earlier size and baseline unchanged.
	if (text == null)
	    return;

	FontMetrics fm = !bold ?
	    Defaults.fontData.inspectorFM :
	    Defaults.fontData.inspectorBoldFM;

	// For example, text 60 pixels wide with ascent 12 and descent 3 gives 64 x 19, with the
	// baseline at y 14.
	pref.width = fm.stringWidth(text)+2*border;
	pref.height = fm.getMaxAscent() + fm.getMaxDescent() + 2*border;
	pos.x = border;
	pos.y = fm.getMaxAscent() + border;
	invalidate();
	Container parent = getParent();
	if (parent != null)
	    parent.validate();
    }

    public Dimension getPreferredSize() {
	return pref;
    }

    public void setBackground(Color c) {
	drawBack = true;
	super.setBackground(c);
    }

    public void paint(Graphics g) {
	if (drawBack) {
	    Dimension d = getSize();
	    g.setColor(getBackground());
	    g.fillRect(0, 0, d.width, d.height);
	}
	g.setColor(getForeground());
	g.setFont(!bold ?
		  Defaults.fontData.inspectorFont :
		  Defaults.fontData.inspectorBoldFont);
	g.drawString(text, pos.x, pos.y);
    }
}
