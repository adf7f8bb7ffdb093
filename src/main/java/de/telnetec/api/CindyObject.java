/*
 * Wraps one construction element for Python scripts. Style getters and setters map script terms
 * onto ElementStyle fields: fill colour and index, X offset for point size, Y offset for line
 * size, and the outlined flag for pinning. Each change refreshes the element's algorithm so the
 * change is drawn. Moves go through the dispatcher's geometry manager with y negated. blink runs
 * on the calling thread and sleeps between repaints.
 */
package de.telnetec.api;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementStyle;

import java.awt.Color;
import java.awt.Point;
import java.util.Iterator;

import org.python.core.PyObject;

public class CindyObject extends PyObject {

    /**
     * The wrapped element; the constructor does not check it.
     */
    private PGElement el;
    private Dispatcher dispatcher;
    /**
     * Last fill index other than -1 seen by setColor.
     */
    private int lastColor;

    public CindyObject(Dispatcher d, PGElement pgel) {
        // Only the dispatcher is checked.
        if (d == null) {
            throw new NullPointerException("I need a dispatcher!");
        }
        dispatcher = d;
        el = pgel;
    }

    public void blink(Color c, long blinkTime, int count) {
        ElementStyle attr = el.style;
        // Fill index, colour and both offsets are saved so each cycle and the end can restore
        // them.
        int fi = attr.getFillIndex();
        Color saveColor = attr.getFillColor();
        int op = attr.getOffsetX();
        int os = attr.getOffsetY();
        // Each of count cycles shows colour c and then the saved look, with each phase lasting
        // blinkTime / 2 / count ms in integer division: 1000 ms over 5 cycles gives 100 ms per
        // phase. A count of 0 skips the loop and only the final restore runs.
        for (int i = 0; i < count; i++) {
            attr.setFillColor(c);
            {
                if (el instanceof PointPosition) {
                    // Only points get their X offset doubled, while every element gets a Y offset
                    // one larger.
                    attr.setOffsetX(2 * op);
                }
                attr.setOffsetY(os + 1);
            }
            el.algorithm.refresh();
            Dispatcher.refresher.repaint(dispatcher);
            try {
                // Interrupts are ignored and the blinking continues.
                Thread.sleep(blinkTime / 2 / count);
            } catch (InterruptedException e) {
            }
            el.algorithm.refresh();
            attr.setFillColor(saveColor);
            attr.setFillIndex(fi);
            {
                if (el instanceof PointPosition) {
                    attr.setOffsetX(op);
                }
                attr.setOffsetY(os);
            }
            Dispatcher.refresher.repaint(dispatcher);
            try {
                Thread.sleep(blinkTime / 2 / count);
            } catch (InterruptedException e) {
            }
        }
        // The colour and Y offset were already restored inside the last cycle, so only the index
        // and the X offset are set again here.
        attr.setFillIndex(fi);
        attr.setOffsetX(op);
        Dispatcher.refresher.repaint(dispatcher);
    }

    public Color getColor() {
        return el.style.getFillColor();
    }

    public void setColor(Color c) {
        int i = el.style.getFillIndex();
        // -1 means there is no index to remember.
        if (i != -1) {
            System.out.println("color = " + i);
            lastColor = i;
        }
        el.style.setFillColor(c);

        // refresh then recompute so that the new colour is applied and drawn.
        el.algorithm.refresh();
        el.algorithm.recompute();
    }

    public void setLineSize(int i) {
        // The line size is kept in the style's Y offset, which getLineSize reads back.
        el.style.setOffsetY(i);
        el.algorithm.refresh();
        el.algorithm.refresh();
        el.algorithm.recompute();
    }

    public void setPointSize(int i) {
        // The point size is kept in the style's X offset.
        el.style.setOffsetX(i);
        el.algorithm.refresh();
        el.algorithm.refresh();
        el.algorithm.recompute();
    }

    public int getLineSize() {
        return el.style.getOffsetY();
    }

    public Point getPointPosition() {
        if (el instanceof PointPosition) {
            // Converts the homogeneous coordinates to a Point; other element types give (0, 0).
            return ((PointPosition) el).coords.toPoint();
        } else {
            return new Point(0, 0);
        }
    }


    public void setAttributeLabel(String s) {
        el.setLabel(s);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof CindyObject)) {
            return false;
        } else {
            // Two wrappers are equal when their elements' string forms match, even if the element
            // objects differ.
            return el.toString().equals(((CindyObject) obj).el.toString());
        }
    }

    public boolean isPoint() {
        return el instanceof PointPosition;
    }

    public String getLabel() {
        return el.getLabel();
    }

    public String getName() {
        return el.getName();
    }

    public boolean getPinning() {
        // Pinning is kept in the style's outlined flag.
        return el.style.isOutlined();
    }

    public void setPinning(boolean p) {
        el.style.setOutlined(p);
    }

    public void setUserAttribute(String an, String val) {
        el.setUserAttribute(an, val);
    }

    public String getUserAttribute(String an) {
        return el.getUserAttribute(an);
    }

    public PGElement getElement() {
        return el;
    }

    public String toString() {
        StringBuffer bf = new StringBuffer();
        // Builds "CindyObject [element,algorithm,key -> value,...]" with one entry for each user
        // attribute key.
        bf.append("CindyObject [").append(el.toString()).append(",");
        bf.append(el.algorithm.toString());
        Iterator i = el.userAttributeKeys();
        while (i.hasNext()) {
            String key = (String) i.next();
            bf.append(",").append(key).append(" -> ").append(getUserAttribute(key));
        }
        bf.append("]");
        return bf.toString();
    }

    public void moveTo(double x, double y) {
        // y is negated as in CindyApi, so moveTo(1, 2) sends the point to (1, -2, 1).
        dispatcher.geometryManager.movePoint(el, new Vec(x, -y, 1));
        Dispatcher.refresher.repaint(dispatcher);
    }

    public double getX() {
        // Reads the "x" attribute by index: an index of 0 yields NaN; otherwise the text is
        // parsed, and non-numeric text throws NumberFormatException.
        int it = el.attributeIndex("x");
        if (it == 0) {
            return Double.NaN;
        }
        return Double.parseDouble(el.attributeValue(it));
    }

    public void setY(double y) {
        // Keeps the current x from getX and moves to (x, y); a NaN x goes to moveTo unchanged.
        double x = getX();
        moveTo(x, y);
    }

}
