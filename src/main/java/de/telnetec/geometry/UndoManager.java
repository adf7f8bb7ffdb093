/*
 * Keeps an undo list and a redo list: undoing a step first turns it into a redo step, and any
 * newly admitted undo clears the redo list.
 */
package de.telnetec.geometry;

public class UndoManager {
    public UndoList undos = new UndoList("Undos");
    public UndoList redos = new UndoList("Redos");
    
    public final boolean undoOne() {
	UndoObject o = null;
	boolean worked = false;
	
	if (!undos.undos.isEmpty()) {
	    // The redo snapshot is taken before undoOne restores the old state, so it captures the
	    // values being undone.
	    o = undos.getLast().createRedo();
	    worked = undos.undoOne();
	    redos.forceAddUndo(o);
	}
	return worked;
    }
    
    public final UndoObject lastUndo() {
	return undos.getLast();
    }

    public final void addUndo(UndoObject o) {
	if (undos.addUndo(o)) {
	    redos.clear();
	}
    }
}
