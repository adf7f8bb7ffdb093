package de.telnetec.algorithms;

import de.telnetec.geometry.Construction;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.GeometryModel;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.HitFilter;
import de.telnetec.ports.ViewPort;

import java.awt.Point;
import java.util.ArrayList;

/**
 * This algorithm maintains a line through a given point with a given direction.
 */
public final class PointDragAlgorithm extends Algorithm implements ElementMatrix {
    private GeometryElement line;

    private ViewPort view;

    /**
     * The same Point is passed to the view on every recompute.
     */
    private Point mouse = new Point();

    private Construction context;

    private ArrayList candidates = new ArrayList();

    final HitFilter filter = new NotHiddenFilter2();

    private boolean finished;

    /**
     * The direction of the line to use.
     */
    Vec direction = new Vec(0, 1, 0);

    /**
     * Keeps the caller's vector, not a copy, so later changes to it affect dragTo.
     */
    public void setDirection(Vec direction) {
        this.direction = direction;
    }

    public void setView(ViewPort view) {
        this.view = view;
    }

    public boolean getSubtitle() {
        return finished;
    }

    /**
     * Must run before dragTo, recompute or findElement, all of which use line.
     */
    public PGElement[] createElements(Dispatcher dispatcher) {
        outputs = new PGElement[1];
        outputs[0] = new GeometryElement(dispatcher);
        outputs[0].algorithm = this;
        line = (GeometryElement) outputs[0];
        return outputs;
    }

    /**
     * Sets the line through the given point with the current direction.
     */
    public void dragTo(Vec v) {
        // The cross product joins v with the direction. The default (0, 1, 0) is the point at
        // infinity in the y direction, so the line through v is vertical.
        line.coordinate.setCross(v, direction);
    }

    /**
     * Passes the line to the view together with the mouse point.
     */
    public void recompute() {
        // Requires setView to have been called.
        view.hitTestPoint(line.coordinate, mouse);
    }

    /**
     * Searches for an element near the line with the given direction vector.
     * 
     * @return found element
     */
    public PGElement findElement(GeometryModel frame) {
        return context.locator.findNearest(candidates, line.coordinate, frame, direction);
    }

    /**
     * Sets the construction for this algorithm.
     * 
     * @param dispatcher
     *            dispatcher associated with this algorithm
     */
    public void setContext(Dispatcher dispatcher) {
        // Stores the dispatcher's geometryManager.
        context = dispatcher.geometryManager;
    }

}
