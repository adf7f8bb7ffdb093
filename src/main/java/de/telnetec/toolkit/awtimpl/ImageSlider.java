/*
 * A horizontal AWT slider bound to an ObservableInt. Mouse presses, drags and releases turn the
 * pointer's x position into a value in min..max and write it to the observable. The slider also
 * observes that value, so every change, whether made here or elsewhere, comes back as a repaint
 * that places the marker. Painting and mouse mapping share one geometry: a track that starts at x
 * = 2 + inset and spans width - 5 - 2*inset pixels, so a click lands where the marker is drawn.
 * Press and release send start, prepare-end and end notifications to ContinuousEventListeners, and
 * hovering drives the shared static ToolTip.
 */
package de.telnetec.toolkit.awtimpl;

import app.ui.Settings;
import de.telnetec.controls.Intl;
import de.telnetec.toolkit.CSliderI;
import de.telnetec.toolkit.ContinuousEvent;
import de.telnetec.toolkit.ContinuousEventListener;
import de.telnetec.toolkit.MixColor;
import de.telnetec.toolkit.ObservableInt;
import de.telnetec.toolkit.Tools;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class ImageSlider
    extends Component
    implements MouseListener, CSliderI, MouseMotionListener, Observer {

    /**
     * Preferred size, set by setParameter; paint ignores it and uses the real size from getSize.
     */
    Dimension d = new Dimension();
    ObservableInt value;
    /**
     * Tooltip text passed to ToolTip on mouse entry; null makes entry start hiding the tooltip.
     */
    String ttt = null;
    Point pos;
    Color col, col2;
    /**
     * inset is the pixel margin at each end of the track, and step is the tick spacing in value
     * units.
     */
    int max, min, inset, step;
    boolean ticks = false;
    /**
     * Set on each paint when the value equals Integer.MAX_VALUE; then the lighter fill, the arrows
     * and the marker are left out.
     */
    boolean corrupt = false;

    protected ImageSlider() {

    }

    public ImageSlider(ObservableInt o) {
	// Because the slider observes o, any setValue on o, including the one from mouseAction,
	// arrives in update(Observable, Object) as a repaint.
	o.addObserver(this);
	value = o;
	addMouseListener(this);
	addMouseMotionListener(this);
	setParameter(100, 15, Color.red);
	min = 0;
	max = 1000;
	inset = 0;
	setToolTipText(Intl.getTooltip(o.getKey()));
    }

    /**
     * Scales the preferred size by an integer preference, falling back to the image button scale
     * and then to 1; for example 100 x 15 at scale 2 gives 200 x 30. A null color becomes gray.
     */
    public void setParameter(int w, int h, java.awt.Color c) {
	int scale =
	    Settings
		.getPreferences()
		.getInt(
		    "cinderella.imageslider.scale",
		    Settings.getPreferences().getInt("cinderella.imagebutton.scale", 1));
	d.width = w * scale;
	d.height = h * scale;
	col = c;
	if (col == null)
	    col = new Color(152, 152, 152);
    }

    public Dimension getPreferredSize() {
	return d;
    }

    /**
     * While col2 is null, paint draws no lighter band right of the marker; this sets it to col
     * mixed halfway with white.
     */
    public void splitColor() {
	col2 = MixColor.mixByHand(col, Color.white, 0.5);

    }

    public void setMin(int m) {
	// A new bound is taken only if the current value stays inside the range; otherwise the call
	// has no effect.
	if (m <= value.getValue()) {
	    min = m;
	    repaint();
	}
    }

    public void setMax(int m) {
	if (m >= value.getValue()) {
	    max = m;
	    repaint();
	}
    }

    /**
     * The inset also shifts the marker and the mouse mapping, not just the ticks.
     */
    public void setTicks(boolean b, int step, int inset) {
	ticks = b;
	this.step = step;
	this.inset = inset;
	repaint();
    }

    /**
     * Turning ticks on uses step 1 and a 10 pixel inset; turning them off sets both to 0, which
     * also removes the inset.
     */
    public void setTicks(boolean b) {
	if (b)
	    setTicks(b, 1, 10);
	else
	    setTicks(b, 0, 0);
    }

    public void drawTicks(Graphics g, int w, int h, int size) {
	g.setColor(col.darker().darker().darker());
	int i, pos;
	double r;
	// Draws one line per step from min to max, using the marker's x formula; with min 0, max 10,
	// size 80 and inset 10, the tick for 5 sits at 2 + 10 + 40 = 52.
	for (i = min; i <= max; i = i + step) {
	    r = ((double)i - min) / (max - min);
	    pos = 2 + inset + (int)(r * (size));
	    g.drawLine(pos, 2, pos, h - 3);
	}
    }

    void drawLeftArrow(Graphics g, int w, int h) {
	g.setColor(Color.black);
	int hh = h / 2 - 1;
	g.drawLine(hh + 2, 1, hh + 2, 2 * hh + 1);
	g.drawLine(hh + 2, 1, 2, hh + 1);
	g.drawLine(hh + 2, 2 * hh + 1, 2, hh + 1);
    }

    void drawRightArrow(Graphics g, int w, int h) {
	g.setColor(Color.black);
	int hh = h / 2 - 2;
	g.drawLine(w - hh - 4, 1, w - hh - 4, 2 * hh + 1);
	g.drawLine(w - hh - 4, 1, w - 4, hh + 1);
	g.drawLine(w - hh - 4, 2 * hh + 1, w - 4, hh + 1);
    }

    public void paint(Graphics g) {
	corrupt = value.getValue() == Integer.MAX_VALUE;
	Dimension d = getSize();
	int h = d.height;
	int w = d.width;
	// Example: value 250, range 0..1000, width 105, inset 0 gives r = 0.25, size = 100, pos = 27.
	// A value outside the range puts pos off the track.
	double r = ((double)value.getValue() - min) / (max - min);
	int size = (w - 5) - 2 * inset;
	int pos = 2 + inset + (int)(r * size);

	g.setColor(col);
	g.fillRect(2, 2, w - 4, h - 4);

	if ((col2 != null) && (!corrupt)) {
	    g.setColor(col2);
	    g.fillRect(pos - 1, 2, (w - 1) - pos, h - 4);
	}

	if (ticks)
	    drawTicks(g, w, h, size);

	if (!corrupt) {
	    // When the marker falls beyond either end of the component, an arrow on that side stands
	    // in for it.
	    if (pos > w)
		drawRightArrow(g, w, h);
	    if (pos < 0)
		drawLeftArrow(g, w, h);

	    g.setColor(Color.black);
	    // The marker is a black outline 3 pixels wide with a white center line at pos.
	    g.drawRect(pos - 1, 2, 2, h - 3);
	    g.setColor(Color.white);
	    g.drawLine(pos, 2, pos, h - 3);
	}

	g.setColor(Color.lightGray);
	// Sunken outer and raised inner bevels are drawn last, so they cover any fill or marker that
	// overlaps the edges.
	g.draw3DRect(0, 0, w - 1, h - 1, false);
	g.draw3DRect(1, 1, w - 3, h - 3, true);
    }

    /**
     * Skips AWT's default background clear, because paint fills the whole area itself.
     */
    public void update(Graphics g) {
	paint(g);
    }

    public void update(Observable o, Object arg) {
	repaint();
    }

    public void mouseAction(MouseEvent evt) {
	// Stops a pending tooltip so it does not pop up during a drag.
	ToolTip.stopTimer();
	// Reverses paint's mapping: width 105, inset 0 and a click at x 52 give pos 50, r 0.5, value
	// 500. Clamping turns clicks past either end into min or max.
	int pos = evt.getX() - 2 - inset;
	double r = (double)pos / (getSize().width - 5 - 2 * inset);
	int val = (int)Math.round(r * (max - min) + min);
	value.setValue(Math.min(Math.max(val, min), max));
    }

    Vector ceListeners = new Vector(1);
    public void addContinuousEventListener(ContinuousEventListener cel) {
	ceListeners.addElement(cel);
    }
    private void fireStartEvent() {
	ContinuousEvent ce = new ContinuousEvent(this);
	synchronized (ceListeners) {
	    for (int i = 0; i < ceListeners.size(); i++)
		((ContinuousEventListener)ceListeners.elementAt(i))
		    .startEvent(ce);
	}
    }
    private void fireEndEvent() {
	ContinuousEvent ce = new ContinuousEvent(this);
	synchronized (ceListeners) {
	    for (int i = 0; i < ceListeners.size(); i++)
		((ContinuousEventListener)ceListeners.elementAt(i)).endEvent(ce);
	}
    }
    private void firePrepareEndEvent() {
	ContinuousEvent ce = new ContinuousEvent(this);
	synchronized (ceListeners) {
	    for (int i = 0; i < ceListeners.size(); i++)
		((ContinuousEventListener)ceListeners.elementAt(i))
		    .prepareEndEvent(ce);
	}
    }

    /**
     * The value jumps to the press point before listeners receive startEvent.
     */
    public void mousePressed(MouseEvent evt) {
	mouseAction(evt);
	fireStartEvent();
    }

    /**
     * prepareEndEvent goes out before the final value is set and endEvent after it.
     */
    public void mouseReleased(MouseEvent evt) {
	firePrepareEndEvent();
	mouseAction(evt);
	fireEndEvent();
    }

    public void mouseDragged(MouseEvent evt) {
	mouseAction(evt);
    }

    public void setToolTipText(String s) {
	ttt = s;
    }

    public void mouseEntered(MouseEvent me) {
	ToolTip.setPos(getPos(), Tools.frame(me));
	ToolTip.setText(ttt);
    }

    public void mouseClicked(MouseEvent me) {
	ToolTip.resetTimer();
    }

    public void mouseExited(MouseEvent me) {
	ToolTip.setText(null);
    }

    public void mouseMoved(MouseEvent me) {
	ToolTip.resetTimer();
    }

    /**
     * Returns a screen point for the tooltip, three quarters of the way across and 10 pixels below
     * the slider; getLocationOnScreen requires the component to be showing.
     */
    public Point getPos() {
	pos = getLocationOnScreen();
	pos.x += ((getSize().width * 3) / 4);
	pos.y += getSize().height + 10;
	return pos;
    }
}
