package de.telnetec.modes;

import app.ui.Messages;

import de.telnetec.algorithms.DefinableSequence;
import de.telnetec.geometry.Operation;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Coordinate;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.HitList;
import de.telnetec.ports.Painter;
import de.telnetec.ports.ViewPort;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Vector;

/**
 * Mode that builds a sequence algorithm, such as a polygon, from points clicked one after the
 * other. A click on the first point again closes the sequence; until then the chosen points and
 * the line to the pointer are drawn as a preview.
 */
public class DefineSequence extends Mode implements Painter {

    /**
     * The algorithm that the closed sequence is handed to; a fresh one is made for each sequence.
     */
    protected DefinableSequence sequence;

    /**
     * The class from which a fresh algorithm is made by setArgument and after each closed
     * sequence.
     */
    protected Class sequenceClass;

    /**
     * The points of the closed sequence, in click order.
     */
    protected PGElement[] sequenceElements;

    /**
     * The point clicked last, from which the preview line runs to the pointer.
     */
    protected PGElement pendingElement;

    /**
     * The view that shows the preview.
     */
    protected ViewPort port;

    /**
     * The points clicked so far, in order; emptied when the sequence closes, on clearSelection and
     * on reset.
     */
    private final Vector points = new Vector();
    private final HitList hits = new HitList();
    /**
     * The last pointer position in world coordinates, where the preview line ends.
     */
    private final Vec pointer = new Vec();
    /**
     * Screen coordinates reused by every paint, so drawing allocates nothing.
     */
    private final Coordinate from = new Coordinate();
    private final Coordinate to = new Coordinate();

    @Override
    public Class getIconClass() {
        return Class.class;
    }

    @Override
    public void setArgument(Object argument) {
        // A failed instantiation, or a class that is no DefinableSequence, gives an
        // IllegalArgumentException naming the class.
        sequenceClass = (Class) argument;
        try {
            sequence = (DefinableSequence) sequenceClass.newInstance();
        } catch (Exception ex) {
            throw new IllegalArgumentException(sequenceClass + " is no sequence algorithm");
        }
        sequence.attachListener(dispatcher.geometryManager);
    }

    @Override
    public String getSignature() {
        return getClass().getName() + "(" + sequenceClass.getName() + ")";
    }

    @Override
    public void clearSelection() {
        super.clearSelection();
        points.removeAllElements();
        pendingElement = null;
        // Status key class name + "0" is shown while no point is chosen, + "1" once a point is
        // chosen.
        dispatcher.showStatus(Messages.message(getClassName() + "0"));
    }

    @Override
    public void reset() {
        super.reset();
        points.removeAllElements();
        pendingElement = null;
        // port is null until the first point has been clicked.
        if (port != null)
            port.removeDrawable(this);
    }

    @Override
    public void mouseReleased(MouseEvent evt, Vec pos, ViewPort view) {
        hits.clear();
        view.collectHitsAt(hits, evt.getX(), evt.getY());
        // Only a click on exactly one point counts.
        if (hits.countPoints() == 1) {
            PointPosition p = hits.getPoint(0);
            // The sequence closes only with at least three points. A click on the first point
            // before that is ignored, since it is already in points.
            if (points.size() > 2 && p == points.elementAt(0)) {
                sequenceElements = new PGElement[points.size()];
                points.copyInto(sequenceElements);
                points.removeAllElements();
                createPolygon();
                dispatcher.showStatus(Messages.message(getClassName() + "0"));
            } else if (!points.contains(p)) {
                points.addElement(p);
                dispatcher.geometryManager.applyElements(Collections.singletonList(p), true);
                pendingElement = p;
                port = view;
                view.addDrawable(this);
                dispatcher.showStatus(Messages.message(getClassName() + "1"));
            }
        }
        // Updated after every release, so the preview line starts from where the button was let
        // go.
        pointer.copyFrom(pos);
        Dispatcher.refresher.refresh(dispatcher);
    }

    @Override
    public void mouseMoved(MouseEvent evt, Vec pos, ViewPort view) {
        pointer.copyFrom(pos);
        // Repaints only while a preview is shown.
        if (pendingElement != null)
            Dispatcher.refresher.refresh(dispatcher);
    }

    /**
     * Hands the closed sequence to the algorithm, adds its results to the construction and selects
     * them, then prepares a fresh algorithm for the next sequence.
     */
    protected void createPolygon() {
        pendingElement = null;
        // port is set here, since a sequence of three points has had at least one click that set
        // it.
        port.removeDrawable(this);
        sequence.setElements(sequenceElements);
        sequence.createElements(dispatcher);
        sequence.recompute();
        sequence.cleanup();

        PGElement[] children = sequence.getChildren();
        Vector sel = new Vector();
        for (int i = 0; i < children.length; ++i) {
            dispatcher.addElement(children[i]);
            sel.add(children[i]);
        }
        dispatcher.geometryManager.applyElements(sel, true);

        try {
            sequence = (DefinableSequence) sequenceClass.newInstance();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        sequence.attachListener(dispatcher.geometryManager);

        dispatcher.undoManager.record((Operation) null);
        Dispatcher.refresher.refresh(dispatcher);
    }

    public void paintBackground(Graphics2D g, ViewPort view) {
    }

    /**
     * Draws the chosen points as a path and the line from the last one to the pointer.
     */
    public void paintForeground(Graphics2D g, ViewPort view) {
        // Nothing to draw before the first click or after the sequence closed.
        if (pendingElement == null)
            return;
        g.setColor(Color.darkGray);
        // Segment i joins point i-1 to point i. The line from the last point to the pointer is
        // drawn after the loop.
        for (int i = 1; i < points.size(); i++) {
            view.hitTest(((PointPosition) points.elementAt(i - 1)).coordinate, from);
            view.hitTest(((PointPosition) points.elementAt(i)).coordinate, to);
            g.drawLine((int) from.x, (int) from.y, (int) to.x, (int) to.y);
        }
        view.hitTest(((PointPosition) pendingElement).coordinate, from);
        view.hitTest(pointer, to);
        g.drawLine((int) from.x, (int) from.y, (int) to.x, (int) to.y);
    }
}
