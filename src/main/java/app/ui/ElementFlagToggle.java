/*
 * Undoable operation that sets one element's flag to a new boolean value and can reverse itself.
 */
package app.ui;

import de.telnetec.geometry.Operation;
import de.telnetec.geometry.PGElement;

public class ElementFlagToggle extends Operation {

    @Override
    public boolean execute() {
        // Applies newValue; inverse swaps the two values, so the same object serves for doing and
        // undoing.
        element.setFlag(newValue);
        return true;
    }

    private PGElement element;
    private boolean   oldValue;
    private boolean   newValue;

    public ElementFlagToggle(PGElement e, boolean oval, boolean nval) {
        super();
        this.element=e;
        this.oldValue=oval;
        this.newValue=nval;
    }

    /**
     * Setting a flag to the value it already had is reported as not undoable, and inverse then
     * leaves the fields unchanged.
     */
    @Override
    public boolean isUndoable() {
        return oldValue!=newValue;
    }

    /**
     * Flips both fields in place instead of building a new object. For example, old false and new
     * true become old true and new false, so the next execute restores the earlier flag; calling
     * inverse twice returns to the start.
     */
    @Override
    public Operation inverse() {
        if (isUndoable()) {
            newValue=!newValue;
            oldValue=!oldValue;
        }
        return this;
    }

}
