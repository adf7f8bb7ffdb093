/*
 * Groups undo steps so they can be undone together or one at a time; steps are appended at the end
 * and taken from the end, giving last-in first-out order. addUndo admits only steps that report
 * themselves relevant, while forceAddUndo skips that check. After a full undo the refresher, if
 * set, is called with handle.
 */
package de.telnetec.geometry;

import java.util.Vector;

/* 
 * UndoList.java -- list of undos 
 */

public class UndoList extends UndoWithRefresh {
  public java.util.Vector undos = new java.util.Vector();


  public final UndoObject getLast(){
    if (undos.size()==0) return null;
    return (UndoObject)undos.lastElement(); 
  }
  
  public UndoList() {
      s="List";
  }

  public UndoList(String s) {
      this.s=s;
  }
  
  public final void clear() {
    for (int i=undos.size()-1; i>-1; i--) {
      UndoObject o=(UndoObject)undos.elementAt(i);
      o=null;
    }
    undos.removeAllElements();
  }

  /**
   * Pops steps from the end until one reports success; steps whose undo returns false are
   * discarded on the way, and false means the list ran empty.
   */
  public final boolean undoOne() {
    while (!undos.isEmpty()) {
      UndoObject uo=(UndoObject)undos.lastElement();
      undos.removeElement(uo);
      if (uo.undo()) {
	  return true;
      }
    }
    return false;
  }

  public boolean undo() {
    // Runs once per stored step and takes the last one each time, so steps are undone newest
    // first.
    for (int i=undos.size()-1; i>-1; i--) {
      UndoObject uo=(UndoObject)undos.lastElement();
      undos.removeElement(uo); 
      uo.undo();
    }
    if (refresher!=null)
	refresher.refreshAfterUndo(handle);
    return true;
  }

  public final boolean relevant() {
    if (undos.isEmpty()) return false;
    else return true;
  }

  public final boolean addUndo(UndoObject uo) {
    if (uo == null) 
	return false;
    uo.checkRelevance();
    if (uo.relevant()) {
	undos.addElement(uo);
      return true;
    } else {
      return false;
    }
  }

  public final void forceAddUndo(UndoObject uo) {
      if (uo != null) {
	  undos.addElement(uo);
      }
  }

  public UndoObject createRedo() {
    UndoList l=new UndoList(s);
    // Walks from newest to oldest, so the redo list holds the reversed order and its own undo
    // replays the steps oldest first; steps whose createRedo yields null are dropped.
    for (int i=undos.size()-1; i>-1; i--) {
      UndoObject uo=(UndoObject)undos.elementAt(i);
      l.forceAddUndo(uo.createRedo());
    }
    l.handle=handle;
    l.refresher=refresher;
    return l;
  }

  public final boolean similarTo(UndoObject o) {
    if (!(o instanceof UndoList)) return false;
    
    {
    Vector un=((UndoList)o).undos;
    int len;
    if ( (len=un.size()) != undos.size()) 
      return false;
    
    for (int i=0; i<len; i++)
      if (!((UndoObject)undos.elementAt(i)).similarTo(
	      (UndoObject)un.elementAt(i)))
	return false;
    }
    return true;
  }

  public final String toString() {
  return s+" -->"+undos.size();
  }
}
