package de.telnetec.modes;

import de.telnetec.geometry.Construction;
import de.telnetec.math.Vec;
import de.telnetec.ports.Painter;
import de.telnetec.ports.PointProjector;
import de.telnetec.ports.ViewPort;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

/**
 * The rubber line drawn from the first point of a measure to the pointer. One instance serves every
 * view, since only one measure is dragged at a time.
 */
class LengthMarker implements Painter {
    /**
     * Made on the first request and kept for the life of the class.
     */
    private static LengthMarker instance;

    /**
     * Screen points fixed when they are set. A later pan or zoom of the view does not move them
     * until they are set again.
     */
    private final Point start = new Point();
    private final Point end = new Point();

    static LengthMarker getInstance() {
        if (instance == null)
            instance = new LengthMarker();
        return instance;
    }

    /**
     * The marker draws only the two points it is given, so it keeps nothing of the construction.
     */
    void attachListener(Construction construction) {
    }

    /**
     * The world point is projected at once with the view's transform.
     */
    void setStartPoint(Vec world, PointProjector transform) {
        // The point is projected with the transform passed in, so start and end can come from
        // different transforms if callers pass them.
        transform.projectToPoint(world, start);
    }

    void setEndPoint(Vec world, PointProjector transform) {
        transform.projectToPoint(world, end);
    }

    public void paintBackground(Graphics2D g, ViewPort vp) {
    }

    public void paintForeground(Graphics2D g, ViewPort vp) {
        g.setColor(Color.darkGray);
        g.drawLine(start.x, start.y, end.x, end.y);
    }
}
