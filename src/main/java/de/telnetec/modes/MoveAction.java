/*
 * An undoable move step. moveElements reads the shared point and line lists and records one
 * assignment for each point set that does not contain its line set. execute replays those
 * assignments and then rewinds the construction stream to index 0. inverse builds a fresh action
 * that holds a copy of the change list and shares the same stream and lists. Until moveElements
 * runs, the change list is empty, so execute applies nothing.
 */
package de.telnetec.modes;

import app.ui.ChangeList;
import app.ui.ObjectAssignment;
import app.ui.ObjectSet;
import app.ui.RefreshableUndoAction;
import app.ui.Task;

import de.telnetec.geometry.ElementLists;
import de.telnetec.geometry.Operation;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.StateStream;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

public class MoveAction extends RefreshableUndoAction {
    private ChangeList changes;
    private PGElement element;
    private ElementLists selection;
    private StateStream construction;
    private Dispatcher view;

    public MoveAction(Dispatcher view, Task owner, Object target) {
        this(view, owner, target, "Move");
    }

    public MoveAction(Dispatcher view, Task owner, Object target, String name) {
        super(owner, target);
        this.view = view;
        construction = view.geometryManager.stateStream;
        selection = view.geometryManager.elementLists;
        // Building an action takes the current values as the ones an undo gives back.
        selection.clearPoints();

        setName(name);
        changes = new ChangeList();
    }

    /**
     * Pairs the two lists by index, so the lines list must hold at least as many entries as the
     * points list, or elementAt throws. Only pairs whose point set does not already contain its
     * line set produce an assignment.
     */
    public void moveElements() {
        // Gathered afresh on each call, so a call per drag event does not repeat the changes.
        changes = new ChangeList();
        Vector ps = selection.getPoints();
        Vector ls = selection.getLines();

        int s = ps.size();
        for (int i = 0; i < s; i++) {
            ObjectSet p = (ObjectSet) ps.elementAt(i);
            ObjectSet l = (ObjectSet) ls.elementAt(i);
            if (!p.contains(l)) {
                ObjectSet tmp = p.copy();
                tmp.remove(p);
                changes.add(new ObjectAssignment((app.ui.Assignable) tmp, l));
            }
        }
    }

    @Override
    public Operation inverse() {
        // The new action's constructor calls clearPoints on the shared selection again, before the
        // fields below point it at this action's state.
        MoveAction m = new MoveAction(view, this.owner, target);
        // The copy keeps the inverse independent of any later moveElements call on this action.
        m.changes = (ChangeList) changes.duplicate();
        m.construction = construction;
        m.selection = selection;
        m.element = element;
        return m;
    }

    @Override
    public boolean execute() {
        // Changes are applied before the superclass step, and the construction index is reset only
        // after both. The method always reports success.
        changes.apply();
        super.execute();
        construction.setIndex(0);
        return true;
    }
}
