/*
 * Pooled port node holding a size and opacity, which it paints as a grid line through the painter.
 * obtain takes an instance from the pool and sets its values, and onDetach returns it. copyNode
 * draws another pooled instance with the same values.
 */
package de.telnetec.ports;

import app.ui.ObjectPool;
import java.awt.Graphics2D;

public class SizedMark extends PortNode {
    @Override
    public int nodeCount() {
        return 701;
    }

    private int size;
    private double opacity;

    private static ObjectPool pool = new ObjectPool(new SizedMarkFactory());

    @Override
    public void onDetach() {
        pool.release(this);
    }

    @Override
    public void paintNode(Graphics2D g, PortPainter painter) {
        painter.drawGridLine(g, size, opacity);
    }

    public static SizedMark obtain(int size, double opacity) {
        SizedMark result = (SizedMark) pool.acquire();
        result.setValues(size, opacity);
        return result;
    }

    public void setValues(int size, double o) {
        this.size = size;
        opacity = o;
    }

    @Override
    public PortNode copyNode() {
        return obtain(size, opacity);
    }

    @Override
    public void attachChild(PortNode node) {
        // The node must be a SizedMark, since the cast fails otherwise; only its values are
        // copied.
        SizedMark l = (SizedMark) node;
        setValues(l.size, l.opacity);
    }
}
