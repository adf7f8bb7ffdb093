package de.telnetec.geometry;

import java.util.Vector;

/**
 * A register with one slot that keeps the state of the registered objects from before a
 * move, so that the move can compare it with the state after it (see modes/UndoMove).
 */
public class UndoRegister extends AbstractRegister {
    public UndoRegister() {
        // One slot, so each store overwrites the state kept from the previous move.
        super(1);
    }

    /** saves the current state of the registered objects */
    public void store() {
        store(0);
    }

    /** the state saved by store() */
    public Vector getStorage() {
        return getStorage(0);
    }

    /** the registered objects themselves, in the same order */
    public Vector getInternalStorage() {
        return getStorage(1);
    }
}
