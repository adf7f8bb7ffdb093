/*
 * Node that paints an Interactor through PortPainter.paintAnimated using its own StyleData.
 * Instances are taken from a static ObjectPool through obtain, which initialises them, and
 * onDetach returns them to the pool.
 */
package de.telnetec.ports;

import app.ui.ObjectPool;
import java.awt.Graphics2D;

public class PooledDrawable extends PortNode {

    @Override
    public int nodeCount() {
        return 29;
    }

    private Interactor element;
    private StyleData style = new StyleData();

    private static ObjectPool pool = new ObjectPool(new PooledDrawableFactory(), 5, 2000);

    @Override
    public PortNode copyNode() {
        // Takes a second pooled node with the same element and style values.
        return PooledDrawable.obtain(element, style);
    }

    @Override
    public void paintNode(Graphics2D g, PortPainter painter) {
        painter.paintAnimated(element, g, this.style);
    }

    public static PooledDrawable obtain(Interactor j, StyleData style) {
        PooledDrawable n = (PooledDrawable) pool.acquire();
        n.init(j, style);
        return n;
    }

    /**
     * Copies each style field into this node's own StyleData, so later changes to the caller's
     * object do not reach this node.
     */
    public void init(Interactor j, StyleData style) {
        element = j;
        this.style.fillColor = style.fillColor;
        this.style.lineColor = style.lineColor;
        this.style.strokeWidth = style.strokeWidth;
        this.style.offsetX = style.offsetX;
        this.style.offsetY = style.offsetY;
        this.style.ratio = style.ratio;
        this.style.scale = style.scale;
        this.style.index = style.index;
        this.style.visible = style.visible;
        this.style.formula = style.formula;
    }

    @Override
    public void onDetach() {
        pool.release(this);
    }

    @Override
    public void attachChild(PortNode x) {
        // Replaces this node's element and style with those of x, which must be a PooledDrawable.
        init(((PooledDrawable) x).element, ((PooledDrawable) x).style);
    }
}
