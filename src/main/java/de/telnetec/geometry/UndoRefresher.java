package de.telnetec.geometry;

/**
 * UndoList.undo passes its handle here after all its entries are undone.
 */
public interface UndoRefresher {
    /*
      This is called after an undo of type 	
      UndoWithRefresh was executed
     */
    boolean refreshAfterUndo(Object o);
    
}
