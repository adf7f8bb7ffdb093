package de.telnetec.modes;

import de.telnetec.algorithms.InteractiveAlgorithm;
import de.telnetec.geometry.AbstractDockablePG;
import de.telnetec.geometry.Operation;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Vec;
import de.telnetec.ports.ElementHandler;
import de.telnetec.ports.ViewPort;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

/**
 * The default mode. A press on a docked label docks it anew, a press on a selected point moves
 * all selected points together, a press on another movable element drags that element, and a press
 * on empty paper opens a selection rectangle. Drag and release go to the listener the press chose.
 */
public class Move extends Mode {

    /**
     * The element under the pointer at the press.
     */
    PGElement element;

    /**
     * The selected point that a move of several points is measured from.
     */
    PGElement grabbedElement;

    /**
     * The algorithm that moves element.
     */
    InteractiveAlgorithm interactive;

    /**
     * The view of element in the port that was pressed.
     */
    ElementHandler handler;

    /**
     * Pixel offset from the pointer to the place where a label is docked.
     */
    int offsetX, offsetY;

    /**
     * Undo step of a single drag or re-dock.
     */
    Operation operation;

    /**
     * Undo step of a move of several points.
     */
    Operation moveAction;

    private final MoveHitFilter hitFilter = new MoveHitFilter(this);
    private final DragMoveListener dragListener = new DragMoveListener(this);
    private final MoveHandler groupListener = new MoveHandler(this);
    private final RedockListener redockListener = new RedockListener(this);
    private final SelectionListener selectionListener = new SelectionListener(this);

    /**
     * The listener of the gesture under way, null between gestures.
     */
    private ModeEventListener current;

    @Override
    public void mousePressed(MouseEvent e, Vec mouse, ViewPort vp) {
        // Chosen once per press and kept until the release, so drag and release reach the same
        // listener even if the pointer leaves the element.
        current = chooseListener(e, vp);
        current.mousePressed(e, mouse, vp);
    }

    @Override
    public void mouseDragged(MouseEvent e, Vec mouse, ViewPort vp) {
        // A drag with no press on record, as after reset, is ignored.
        if (current != null)
            current.mouseDragged(e, mouse, vp);
    }

    @Override
    public void mouseReleased(MouseEvent e, Vec mouse, ViewPort vp) {
        if (current != null)
            current.mouseReleased(e, mouse, vp);
        // Cleared after each release, so keys between gestures reach no listener.
        current = null;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (current != null)
            current.keyPressed(e);
    }

    @Override
    public void keyReleased(KeyEvent e) {
        if (current != null)
            current.keyReleased(e);
    }

    @Override
    public void keyTyped(KeyEvent e) {
        if (current != null)
            current.keyTyped(e);
    }

    /**
     * Picks the listener for the element under the pointer and keeps what it needs in the
     * fields above.
     */
    private ModeEventListener chooseListener(MouseEvent e, ViewPort vp) {
        // Kept in the field because the listeners read it.
        handler = vp.findNode(hitFilter, e.getX(), e.getY());
        PGElement hit = handler == null ? null : handler.getElement();
        if (hit == null)
            return selectionListener;
        // A docked label is tested before the algorithm, so it re-docks even when its algorithm is
        // not interactive.
        if (hit instanceof AbstractDockablePG && ((AbstractDockablePG) hit).dockParent != null) {
            element = hit;
            // The label is docked where the pointer is let go.
            offsetX = 0;
            offsetY = 0;
            return redockListener;
        }
        // Elements no interactive algorithm can move fall back to selection.
        if (!(hit.algorithm instanceof InteractiveAlgorithm))
            return selectionListener;
        // A group move starts only from a selected point. Only the selected points with an
        // interactive algorithm move with it.
        if (hit.isSelected() && hit instanceof PointPosition) {
            List selected = dispatcher.geometryManager.getSelectedList();
            groupListener.elements.clear();
            for (int i = 0; i < selected.size(); i++) {
                PGElement p = (PGElement) selected.get(i);
                if (p instanceof PointPosition && p.algorithm instanceof InteractiveAlgorithm)
                    groupListener.elements.addElement(p);
            }
            // With just one movable point selected, the single drag below is used.
            if (groupListener.elements.size() > 1) {
                grabbedElement = hit;
                return groupListener;
            }
        }
        element = hit;
        interactive = (InteractiveAlgorithm) hit.algorithm;
        return dragListener;
    }

    /**
     * A mode switch ends a gesture that is under way.
     */
    @Override
    public void reset() {
        super.reset();
        current = null;
        element = null;
        grabbedElement = null;
    }

    /**
     * The element being moved, or null between gestures.
     */
    public PGElement getMovingElement() {
        // Null once the release has cleared current, even though element keeps its value until
        // reset.
        return current == null ? null : element;
    }
}
