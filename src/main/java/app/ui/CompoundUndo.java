package app.ui;

import de.telnetec.geometry.Operation;
import de.telnetec.ports.ViewPort;

import java.util.Vector;

/**
 * Several undo operations that are undone as one: they run in the reverse order of adding, and
 * the inverse holds their inverses in the order they were added.
 */
public class CompoundUndo extends Operation {
    /**
     * Parts in the order of adding; add leaves out null parts.
     */
    private final Vector parts = new Vector();

    /** what the operation is called (toString, before its parts) */
    private final String name;

    public CompoundUndo() {
        this("Compound");
    }

    public CompoundUndo(String name) {
        this.name = name;
    }

    public void add(Operation op) {
        if (op != null) {
            parts.addElement(op);
        }
    }

    public boolean isEmpty() {
        return parts.isEmpty();
    }

    @Override
    public boolean execute() {
        boolean done = false;
        // Runs backward, so the part added last is undone first. Every part runs even after one
        // does nothing; the result is true if any part did something.
        for (int i = parts.size() - 1; i >= 0; i--) {
            if (((Operation) parts.elementAt(i)).execute()) {
                done = true;
            }
        }
        return done;
    }

    @Override
    public Operation inverse() {
        CompoundUndo c = new CompoundUndo();
        // The inverses are stored last part first. Since execute also runs backward, the inverse
        // runs them in the order of adding: for parts A, B it holds [B', A'] and runs A' then B'.
        // Null inverses are dropped, and the inverse is named "Compound".
        for (int i = parts.size() - 1; i >= 0; i--) {
            c.add(((Operation) parts.elementAt(i)).inverse());
        }
        return c;
    }

    /** undoable while one of its parts is */
    @Override
    public boolean isUndoable() {
        // An empty compound is not undoable.
        for (int i = 0; i < parts.size(); i++) {
            if (((Operation) parts.elementAt(i)).isUndoable()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void redraw(ViewPort p) {
        for (int i = 0; i < parts.size(); i++) {
            ((Operation) parts.elementAt(i)).redraw(p);
        }
    }

    @Override
    public void onDiscard() {
        for (int i = 0; i < parts.size(); i++) {
            ((Operation) parts.elementAt(i)).onDiscard();
        }
    }

    @Override
    public String toString() {
        // The parts follow the name in list form, e.g. "Compound[A, B]".
        return name + parts;
    }
}
