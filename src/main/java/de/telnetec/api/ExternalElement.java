package de.telnetec.api;

import app.ui.Logger;

import de.telnetec.algorithms.Algorithm;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.TextDockable;
import de.telnetec.math.Complex;
import de.telnetec.math.Coordinate;
import de.telnetec.math.Matrix;
import de.telnetec.ports.Dispatcher;

import java.util.ArrayList;
import java.util.Vector;

/**
 * superclass for elements implemented in the Java language.
 */
public abstract class ExternalElement extends Algorithm {

    private static final Logger LOG = Logger.getLogger("de.telnetec.api.ExternalElement");
    private CindyPoint[] pointCache = null;
    private Vector elementList = null;
    private TextDockable element;
    private Coordinate scratch1 = new Coordinate();
    private Coordinate scratch2 = new Coordinate();
    private final Coordinate scratch3 = new Coordinate();
    private final Matrix matrix = new Matrix();
    private final Complex complex = new Complex();
    private DrawBuffer buffer;

    /**
     * Creates the output element of this algorithm.
     * The first element in the array is the visible result.
     */
    public final PGElement[] createElements(Dispatcher dispatcher) {
        // The single output is a text dockable. Its helper becomes the buffer, so recompute before
        // createElements would throw NullPointerException.
        element = new TextDockable(dispatcher);
        outputs = new PGElement[]{element};
        element.setText("");
        buffer = element.helper;
        outputs[0].algorithm = this;
        // getSubtitle runs once, only after outputs and the buffer are in place.
        getSubtitle();
        return outputs;
    }

    /**
     * Called on every recompute with the element's draw buffer.
     *
     * @param buffer
     */
    public abstract void update(DrawBuffer buffer);

    /**
     * Prepares the buffer and calls the update handler.
     */
    public final void recompute() {
        // The buffer advances to the next frame before update draws into it.
        buffer.nextFrame();
        update(buffer);
    }

    /**
     * This element reports zero lines.
     */
    @Override
    public final int getLineCount() {
        return 0;
    }

    /**
     * Called once after the output element has been created.
     */
    public abstract void getSubtitle();

    /**
     * Returns the input points of this element; the array is cached.
     */
    public final CindyPoint[] getPoints() {
        // The array is built on the first call and then reused, so later changes to inputs are not
        // seen. Non-point inputs are skipped.
        if (pointCache != null) {
            return pointCache;
        }
        // The empty array serves as the type argument for toArray, which allocates a new array of
        // the right size.
        pointCache = new CindyPoint[0];
        ArrayList al = new ArrayList();
        PGElement[] ins = inputs;
        for (PGElement in : ins) {
            if (in instanceof PointPosition) {
                al.add(new CindyPoint((PointPosition) in));
            }
        }
        pointCache = (CindyPoint[]) al.toArray(pointCache);
        return pointCache;
    }

    public void setLabel(String s) {
        element.setText(s);
    }
}
