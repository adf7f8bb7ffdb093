/*
 * The same slider for an ObservableDouble, with a default range of 0.0 to 1.0 and a green track.
 * Its double value, bounds and step hide the int fields of the same names in ImageSlider, and only
 * methods declared here see them. The base class's press, drag and release handlers reach this
 * class's mouseAction through dynamic dispatch. Arrows, tooltip handling and continuous events are
 * inherited unchanged.
 */
package de.telnetec.toolkit.awtimpl;

import de.telnetec.controls.Intl;
import de.telnetec.toolkit.CSliderD;
import de.telnetec.toolkit.ObservableDouble;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Observer;

public class ImageSliderD
    extends ImageSlider
    implements MouseListener, CSliderD, MouseMotionListener, Observer {

    ObservableDouble value;
    double max, min, step;

    /**
     * Runs the base's empty protected constructor, so the observer, listener, size and tooltip
     * wiring is done again here.
     */
    public ImageSliderD(ObservableDouble o) {

	o.addObserver(this);
	value = o;
	addMouseListener(this);
	addMouseMotionListener(this);
	setParameter(100, 15, Color.green);
	min = .0;
	max = 1.0;
	inset = 0;
	setToolTipText(Intl.getTooltip(o.getKey()));
    }

    public void setMin(double m) {
	if (m <= value.getValue()) {
	    min = m;
	    repaint();
	}
    }

    public void setMax(double m) {
	if (m >= value.getValue()) {
	    max = m;
	    repaint();
	}
    }

    public void setTicks(boolean b, double step, int inset) {
	ticks = b;
	this.step = step;
	this.inset = inset;
	repaint();
    }

    public void setTicks(boolean b) {
	if (b)
	    setTicks(b, 1.0, 10);
	else
	    setTicks(b, 0.0, 0);
    }

    public void drawTicks(Graphics g, int w, int h, int size) {
	g.setColor(col.darker().darker().darker());
	int pos;
	double r, i;
	// Tick positions go min, min + step, and so on up to max in value units; min 0, max 1 and step
	// 0.25 draw five lines.
	for (i = min; i <= max; i = i + step) {
	    r = (i - min) / (max - min);
	    pos = 2 + inset + (int)(r * (size));
	    g.drawLine(pos, 2, pos, h - 3);
	}
    }

    public void paint(Graphics g) {
	// A NaN value counts as corrupt; ticks are still drawn in that case, but the band, arrows and
	// marker are not.
	corrupt = java.lang.Double.isNaN(value.getValue());
	Dimension d = getSize();
	int h = d.height;
	int w = d.width;

	int size = (w - 5) - 2 * inset;

	g.setColor(col);
	g.fillRect(2, 2, w - 4, h - 4);

	if (!corrupt) {
	    // Example: value 0.3, range 0..1, width 105 and inset 0 give r = 0.3 and pos = 2 + 30 =
	    // 32.
	    double r = (value.getValue() - min) / (max - min);
	    int pos = 2 + inset + (int)(r * size);

	    if (col2 != null) {
		g.setColor(col2);
		g.fillRect(pos - 1, 2, (w - 1) - pos, h - 4);
	    }

	    if (ticks)
		drawTicks(g, w, h, size);

	    if (pos > w)
		drawRightArrow(g, w, h);
	    if (pos < 0)
		drawLeftArrow(g, w, h);
	    g.setColor(Color.black);
	    g.drawRect(pos - 1, 2, 2, h - 3);
	    g.setColor(Color.white);
	    g.drawLine(pos, 2, pos, h - 3);
	} else {
	    if (ticks)
		drawTicks(g, w, h, size);
	}

	g.setColor(Color.lightGray);
	g.draw3DRect(0, 0, w - 1, h - 1, false);
	g.draw3DRect(1, 1, w - 3, h - 3, true);
    }

    public void mouseAction(MouseEvent evt) {
	ToolTip.stopTimer();
	int pos = evt.getX() - 2 - inset;
	double r = (double)pos / (getSize().width - 5 - 2 * inset);
	// Unlike the int slider, the value is not rounded: width 105, inset 10 and a click at x 52
	// give pos 40, r = 40/80 = 0.5, and value 0.5 in the default range, then clamping to min..max.
	double val = (r * (max - min) + min);
	value.setValue(Math.min(Math.max(val, min), max));
    }
}
