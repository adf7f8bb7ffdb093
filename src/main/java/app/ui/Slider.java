/*
 * Draws a horizontal bar whose handle position shows an integer Setting between min and max, and
 * lets the mouse change that value. The slider observes its model: each model notification
 * repaints it and tells the PropertyListener handlers, unless setValue is running. Presses, drags
 * and releases become values in updateFromMouse, and presses and releases also fire events to the
 * ElementListener2 list, which starts with a ValueRestoreListener. Integer.MIN_VALUE in the model
 * means no value and is painted as a flat bar without a handle.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * Image-based slider component for adjusting numeric settings.
 */
public class Slider extends Component implements PropertyListener2, MouseListener, MouseMotionListener, Observer {
    Setting model;

    private Dimension preferredSize = new Dimension();
    Color color;
    Color highlightColor;

    /**
     * Value range used both for painting and for clamping mouse input; the public constructor sets
     * 0 and 1000, and setLevel and setIndex replace them.
     */
    private int max, min;
    /**
     * Pixel inset added at both ends of the track, so the usable track length shrinks by twice
     * this amount.
     */
    int margin;
    /**
     * Tick spacing in value units; it is read only by drawTicks, which paint calls only while
     * showMarker is true.
     */
    private int step;
    boolean showMarker, noValue;

    private Vector<ElementListener2> valueListeners = new Vector<>(1);

    protected ArrayList<PropertyListener> handlers = new ArrayList<>();
    /**
     * Set for the duration of setValue so that model notifications caused by that call do not
     * reach the handlers.
     */
    protected boolean updating;
    private CommandArgument state = new SliderArgument(this);

    /**
     * Registers a ValueRestoreListener first, so it gets press and release events before any
     * listener added later through setSource.
     */
    protected Slider() {
        setSource(new ValueRestoreListener(this));
    }

    public Slider(Setting m) {
        this();
        m.addObserver(this);
        model = m;
        addMouseListener(this);
        addMouseMotionListener(this);
        setDimensions(122, 12, Color.red);
        min = 0;
        max = 1000;
        margin = 0;
        setLabel(Messages.tooltip(m.getKey()));
    }

    /**
     * Each handler gets the shared SliderArgument, whether the change is final, and the value.
     */
    protected void notifyHandlers(boolean final_, Object v) {
        if (!updating) {
            for (PropertyListener h : handlers) {
                h.onChange(state, final_, v);
            }
        }
    }

    public void setDimensions(int l, int h, Color c) {
        // The slider scale setting falls back to the button scale and then to 1; for example 122
        // by 12 at scale 2 gives 244 by 24.
        int scale = Settings.getInt("cinderella.imageslider.scale",
                Settings.getInt("cinderella.imagebutton.scale", 1));
        preferredSize.width = l * scale;
        preferredSize.height = h * scale;
        setSize(l * scale, h * scale);

        color = c;
        // A null colour falls back to a medium grey, so paint always has a fill colour.
        if (color == null) {
            color = new Color(152, 152, 152);
        }
        updateHighlight();
    }

    @Override
    public Dimension getPreferredSize() {
        return preferredSize;
    }

    public void updateHighlight() {
        // The highlight is the fill colour mixed halfway towards white.
        highlightColor = ColorFactory.mix(color, Color.white, .5);
    }

    public void setLevel(int l) {
        min = l;
        repaint();
    }

    public void setIndex(int i) {
        max = i;
        repaint();
    }

    private void setTicks(boolean marker, int levels, int o) {
        showMarker = marker;
        step = levels;
        margin = o;
        repaint();
    }

    /**
     * Visible ticks use step 1 and margin 10; hiding sets both to 0, and drawTicks is then skipped
     * because showMarker is false.
     */
    public void setTicksVisible(boolean v) {
        if (v) {
            setTicks(v, 1, 10);
        } else {
            setTicks(v, 0, 0);
        }
    }

    public void drawTicks(Graphics g, int w, int h, int len) {
        g.setColor(color.darker().darker().darker());

        for (int v = min; v <= max; v += step) {
            // Same mapping as paint uses for the handle, so each tick lines up with where that
            // value's handle would be.
            int x = 2 + (int) (len * (((double) v - min) / (max - min))) + margin;
            g.drawLine(x, 2, x, h - 3);
        }
    }

    static void drawLeftMarker(Graphics g, int w, int h) {
        g.setColor(Color.black);
        // For h 12, a is 5 and the triangle points left, with its tip at (2, 6) and its back edge
        // at x 7 from y 1 to 11.
        int a = h / 2 - 1;
        g.drawLine(2 + a, 1, 2 + a, 1 + a * 2);
        g.drawLine(2 + a, 1, 2, 1 + a);
        g.drawLine(2 + a, 1 + 2 * a, 2, 1 + a);
    }

    static void drawRightMarker(Graphics g, int w, int h) {
        g.setColor(Color.black);
        // For h 12, a is 4; the back edge is at w - 8 and the tip points right at x w - 4.
        int a = h / 2 - 2;
        g.drawLine(w - a - 4, 1, w - a - 4, 1 + a * 2);
        g.drawLine(w - a - 4, 1, w - 4, 1 + a);
        g.drawLine(w - a - 4, 1 + 2 * a, w - 4, 1 + a);
    }

    /**
     * paints the slider.
     */
    @Override
    public void paint(Graphics g1) {
        // Integer.MIN_VALUE is the no-value marker that setValue stores for null.
        noValue = model.getValue() == Integer.MIN_VALUE;

        Dimension d = getSize();
        int h = d.height;
        int w = d.width;

        // Example: width 122, margin 0, range 0 to 1000, value 500 gives x 0.5, len 117 and pos 2
        // + 58 + 0 = 60.
        double x=(((double)model.getValue()-min)/(max-min));
        int len=w-5-2*margin;
        int pos=2+(int)(x*len)+margin;

        g1.setColor(color);
        g1.fillRect(2,2,w-4,h-4);

        // The lighter area runs from the handle to the right edge of the track.
        if(highlightColor != null && !noValue) {
            g1.setColor(highlightColor);
            g1.fillRect(pos - 1, 2, w - 1 - pos, h- 4);
        }

        if(showMarker) {
            drawTicks(g1,w,h,len);
        }

        if(!noValue) {
            // A value outside min to max puts pos off the component, so an arrow at that edge
            // shows the direction.
            if (pos > w) {
                drawRightMarker(g1, w, h);
            }

            if (pos < 0) {
                drawLeftMarker(g1, w, h);
            }

            g1.setColor(Color.black);
            g1.drawRect(pos - 1, 2, 2, h - 3);
            g1.setColor(Color.white);
            g1.drawLine(pos, 2, pos, h - 3);
        } else {
            // With no value, a black bar with a white centre line is drawn across the middle
            // instead of a handle.
            g1.setColor(Color.black);
            g1.fillRect(0,h/2-1,w,3);
            g1.setColor(Color.WHITE);
            g1.drawLine(0,h/2,w,h/2);
        }

        g1.setColor(Color.lightGray);
        // Two bevelled outlines give the sunken border drawn over the track.
        g1.draw3DRect(0,0,w-1,h-1,false);
        g1.draw3DRect(1,1,w-3,h-3,true);
    }

    /**
     * Handlers are notified with final set to true and a null value on every model change.
     */
    public void update(Observable o, Object arg) {
        repaint();
        notifyHandlers(true,null);
    }

    public void updateFromMouse(MouseEvent e) {
        int mx = e.getX();
        int dx = getSize().width;

        // Inverse of the pos mapping in paint, rounded; with width 122, margin 0 and range 0 to
        // 1000, a click at x 60 gives 58 / 117 * 1000, about 495.7, so 496.
        int v=(int)Math.round(((double)(mx-2-margin)/(dx-5-2*margin)* (max -min)+ min));
        // Values from clicks outside the track are clamped to min and max.
        model.setValue(Math.min(Math.max(v, min), max));
    }

    public void setSource(ElementListener2 dr) { valueListeners.addElement(dr); }
    
    private void notifyPressed() {
        Event event=new Event(this);
        for (ElementListener2 l : valueListeners)
          l.onAdded(event);
    }

    private void notifyReleaseEnd() {
        Event event=new Event(this);
        for (ElementListener2 l : valueListeners)
          l.onChanged(event);
    }

    private void notifyReleaseStart() {
        Event event=new Event(this);
        for (ElementListener2 l : valueListeners)
          l.onRemoved(event);
    }

    public void mousePressed(MouseEvent e) {
        notifyPressed();
        updateFromMouse(e);
    }

    public void mouseReleased(MouseEvent e) {
        // Listeners get onRemoved before the final value is set and onChanged after it.
        notifyReleaseStart();
        updateFromMouse(e);
        notifyReleaseEnd();
    }

    public void mouseDragged(MouseEvent e) {
        updateFromMouse(e);
    }

    public void setLabel(String label) {}

    public void mouseClicked(MouseEvent e) {}

    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}

    public void mouseMoved(MouseEvent e) {}

    public void addListener(PropertyListener handler) {
        handlers.add(handler);
    }

    public void setValue(Object val) {
        updating = true;
        // Null is stored as Integer.MIN_VALUE, which paint shows as no value.
        if (val == null) {
            model.setValue(Integer.MIN_VALUE);
        } else {
            model.setValue(((Number) val).intValue());
        }
        updating = false;
    }

    protected Object getValue() {
        return model.getValue();
    }
}
