package de.telnetec.geometry;

import java.util.Vector;

/**
 * One step of the undo history: a named group of changes that is undone at once.
 */
public class UndoStep {
    protected final String name;
    protected final Vector changes = new Vector();

    public UndoStep(String name) {
        this.name = name;
    }

    public void add(Change change) {
        // Null changes are dropped, so a step may stay empty.
        if (change != null) {
            changes.addElement(change);
        }
    }

    public boolean isEmpty() {
        return changes.isEmpty();
    }

    /**
     * Takes a following step into this one when it changes only what this step already
     * saved: the states saved here are older, so undoing this step undoes both. True when
     * the step was absorbed.
     */
    public boolean absorb(UndoStep next) {
        // An empty step absorbs nothing; a non-empty step absorbs an empty next one, since the
        // loop below then finds nothing unmatched.
        if (next == null || changes.isEmpty()) {
            return false;
        }
        // Every change of the next step needs a sameAs match here; one unmatched change keeps the
        // steps apart.
        for (int i = 0; i < next.changes.size(); i++) {
            Change c = (Change) next.changes.elementAt(i);
            boolean found = false;
            for (int j = 0; j < changes.size() && !found; j++) {
                found = ((Change) changes.elementAt(j)).sameAs(c);
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /**
     * Applies the saved states, newest first; obsolete changes are skipped. True when at
     * least one change was applied.
     */
    public boolean apply() {
        boolean done = false;
        // Newest first, the reverse of the order add received them.
        for (int i = changes.size() - 1; i >= 0; i--) {
            Change c = (Change) changes.elementAt(i);
            // isObsolete is checked first, so an obsolete change is never applied; a failed apply
            // does not stop the others.
            if (!c.isObsolete() && c.apply()) {
                done = true;
            }
        }
        return done;
    }

    public String toString() {
        return name + changes;
    }
}
