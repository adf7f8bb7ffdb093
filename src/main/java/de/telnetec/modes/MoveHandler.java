/*
 * Handles dragging a set of points. mousePressed saves each element's start coordinate and creates
 * the undoable MoveAction. mouseDragged and mouseReleased place every element at its start
 * position plus the pointer's offset from the anchor. mouseReleased registers the action for undo
 * only if a drag happened in between. The elements vector and move.grabbedElement must be set
 * before a press, and the elements must not change between press and release, because the start
 * array is indexed by position.
 */
package de.telnetec.modes;

import de.telnetec.algorithms.InteractiveAlgorithm;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Vec;
import de.telnetec.ports.ViewPort;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

class MoveHandler implements ModeEventListener {
    Vector elements;
    private Vec origin;
    private Vec offset;
    private Vec currentPos;
    private Vec delta;
    private boolean moved;
    /**
     * Sized again on every press to match elements; the initial one-slot arrays only avoid nulls
     * before the first press.
     */
    private Vec[] startPositions, positions;
    /**
     * The grabbed element's coordinate at press time; every later delta is measured from it.
     */
    private Vec anchor;
    final Move move;

    MoveHandler(Move move) {
        this.move = move;
        elements = new Vector();
        origin = new Vec();
        offset = new Vec();
        currentPos = new Vec();
        delta = new Vec();
        startPositions = new Vec[1];
        positions = new Vec[1];
        anchor = new Vec();
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void mousePressed(MouseEvent e, Vec pos, ViewPort p) {
        // The arrays are rebuilt here, so a different element count on the next press is fine.
        startPositions = new Vec[elements.size()];
        positions = new Vec[elements.size()];

        origin.setReal3(0, 0, 0);
        // The grabbed element must be a PointPosition, or this cast throws.
        anchor.copyFrom(((PointPosition) move.grabbedElement).coordinate);

        // invertThird is applied only when the third component is nonzero in either part.
        if ((anchor.im3 != 0.0) || (anchor.re3 != 0.0)) {
            anchor.invertThird();
        }

        // Cleared here and set only by a drag, so a plain click records no undo step.
        moved = false;

        Vector gamma = elements;
        for (int f = 0; f < gamma.size(); f++) {
            PointPosition p1 = (PointPosition) gamma.elementAt(f);
            startPositions[f] = new Vec();
            startPositions[f].copyFrom(p1.coordinate);
        }
        // The delete action serves only as the owner task of the new MoveAction.
        DeleteSelectedAction del = new DeleteSelectedAction(this, gamma);
        move.moveAction = new MoveAction(move.dispatcher, del, move.grabbedElement);

        currentPos.copyFrom(pos);
        if ((currentPos.re3 != 0.0) || (currentPos.im3 != 0.0)) {
            currentPos.invertThird();
        }
        // With a zero delta, the press places each element at its own start position.
        delta.setReal3(0, 0, 0);
        for (int f = 0; f < gamma.size(); f++) {
            PGElement p1 = (PGElement) gamma.elementAt(f);
            // Elements are skipped while the press position or their start coordinate has a zero
            // third component. currentPos is set only on press, so this choice holds for the whole
            // drag.
            if ((!currentPos.thirdIsZero()) && (!startPositions[f].thirdIsZero())) {
                offset.copyFrom(startPositions[f]).invertThird().add(delta);
                ((InteractiveAlgorithm) p1.algorithm).moveElement(p1, offset);
                // The draw level is 1 while pressed and 0 during drags.
                move.dispatcher.drawMode.level = 1;
                move.dispatcher.addGeometryAlgorithm((InteractiveAlgorithm) p1.algorithm);
            }
        }
        move.dispatcher.setScriptMode(3);
        // With a fixed origin, origin stays at the zero set above.
        if (!move.dispatcher.geometryManager.fixedOrigin)
            origin.copyFrom(pos);
        // Animations are refreshed by hand only when they are not already running.
        if ((move.dispatcher.animations != null) && (!move.dispatcher.animations.animRunning.value)) {
            move.dispatcher.animations.refresh();
        }
    }

    public void mouseReleased(MouseEvent e, Vec pos, ViewPort p) {
        // The final position recomputes the delta. For example, anchor (1,1) and pos (3,2) give a
        // delta of (2,1), added to each element's start.
        delta.copyFrom(pos).subtract(anchor);
        for (int f = 0; f < elements.size(); f++) {
            PGElement el = (PGElement) elements.elementAt(f);
            if ((!currentPos.thirdIsZero()) && (!startPositions[f].thirdIsZero())) {
                // The copy comes first, so invertThird changes only offset and the saved start
                // stays untouched.
                offset.copyFrom(startPositions[f]).invertThird().add(delta);
                ((InteractiveAlgorithm) el.algorithm).moveElement(el, offset);
                move.dispatcher.addGeometryAlgorithm((InteractiveAlgorithm) el.algorithm);
            }
        }
        move.dispatcher.setScriptMode(3);
        // The changes are gathered once, at release, and the action goes to the undo manager only
        // after a real drag.
        if (moved) {
            ((MoveAction) move.moveAction).moveElements();
            move.dispatcher.undoManager.add(move.moveAction);
        }
        if ((move.dispatcher.animations != null) && (!move.dispatcher.animations.animRunning.value)) {
            move.dispatcher.animations.refresh();
        }
    }

    public void mouseDragged(MouseEvent e, Vec pos, ViewPort p) {
        if (move.dispatcher.animations != null)
            move.dispatcher.animations.currentElement = null;
        moved = true;
        delta.copyFrom(pos).subtract(anchor);
        move.dispatcher.drawMode.level = 0;
        for (int f = 0; f < elements.size(); f++) {
            PGElement el = (PGElement) elements.elementAt(f);
            if ((!currentPos.thirdIsZero()) && (!startPositions[f].thirdIsZero())) {
                offset.copyFrom(startPositions[f]).invertThird().add(delta);
                ((InteractiveAlgorithm) el.algorithm).moveElement(el, offset);
                move.dispatcher.addGeometryAlgorithm((InteractiveAlgorithm) el.algorithm);
            }
        }
        if ((move.dispatcher.animations != null) && (!move.dispatcher.animations.animRunning.value)) {
            move.dispatcher.animations.refresh();
        }
    }
}
