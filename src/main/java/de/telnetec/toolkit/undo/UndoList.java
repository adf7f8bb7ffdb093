/*
 * Groups undo entries into one compound entry and also serves as the undo and redo stacks. Entries
 * are appended at the end, undone from the end, and can be turned into a matching redo list. A
 * refresher, if set, runs once after a whole list has been undone.
 */
package de.telnetec.toolkit.undo;

import de.telnetec.geometry.UndoObject;
import de.telnetec.ports.ViewPort;

import java.util.Vector;

public class UndoList
  extends UndoObject
{
  protected Vector undos = new Vector ();

  public UndoObject getLast () {
	if (undos.isEmpty()) return null;
	return (UndoObject) undos.lastElement ();
  }

  private UndoRefresher refresher;

  private String name;

  public UndoList () {
    this ("List");
  }

  public UndoList (String name) {
    this.name = name;
  }

  public UndoList (String name, UndoRefresher refresher) {
    this (name);
    this.refresher = refresher;
  }

  public void clear () {
    undos.removeAllElements ();
  }

  /**
   * Pops entries from the end until one undoes successfully, then pushes its redo onto redoTarget;
   * entries whose undo fails are dropped. The redo is created before undo runs so that it captures
   * the state being undone. Returns false once the list is empty.
   */
  public boolean undoOne (UndoList redoTarget) {
    while (true) {
      if (undos.isEmpty ()) return false;
      UndoObject undo = (UndoObject) undos.lastElement ();
      UndoObject redo = undo.createRedo ();
      undos.removeElement (undo);
      if (undo.undo ()) {
        cat.debug ("success in undoing "+undo);
        if (redo != null) redoTarget.undos.addElement (redo);
        return true;
      }      
    }
  }

  public boolean undo () {
    // The index only counts down; each pass always takes the current last element.
    for (int i=undos.size ()-1; i>-1; i--) {
      UndoObject u = (UndoObject) undos.lastElement ();
      undos.removeElement (u);
      u.undo ();
    }

    if (refresher != null) {
      refresher.refreshAfterUndo ();
    }
    return true;
  }

  public boolean relevant () {
    return super.relevant () && !undos.isEmpty ();
  }
  
  public boolean addUndo (UndoObject undo) {
    if (undo != null  &&  undo.relevant ()) {
      undos.addElement (undo);
      return true;
    }
    return false;
  }

  public UndoObject createRedo () {
    UndoList redos = new UndoList (name);
    // Built in reverse, so undoing the redo list replays the original order. For [a,b,c], undo
    // runs c, b, a and the redo list is [c',b',a'], which is in turn undone as a', b', c'.
    for (int i=undos.size ()-1; i > -1; i--) {
      UndoObject redo = ((UndoObject) undos.elementAt (i)).createRedo ();
      if (redo != null) {
        redos.undos.addElement (redo);
      }
    }
    // The redo list shares this list's refresher.
    redos.refresher = refresher;
    return redos;
  }

  public boolean similarTo (UndoObject other) {
    if (!(other instanceof UndoList)) return false;
    Vector uother = ((UndoList)other).undos;
    int s;
    // Lists are similar only when they have equal length and each pair at the same index is
    // similar.
    if ((s=uother.size()) != undos.size())
      return false;
    for (int i=0; i<s; i++) {
      UndoObject u1 = (UndoObject) undos.elementAt (i),
                 u2 = (UndoObject) uother.elementAt (i);
      if (! u1.similarTo (u2)) return false;
    }
    return true;
  }
  
  public void portRemoved (ViewPort port) {
    for (int i=0; i<undos.size (); i++) {
      UndoObject undo = (UndoObject) undos.elementAt (i);
      undo.portRemoved (port);
      if (!undo.relevant ()) {
        undos.removeElement (undo);
        // Steps back so the element that moved into slot i is not skipped.
        i--;
      }
    }
  }
  
  /**
   * Yields text such as "Undos=<a,b>".
   */
  public String toString () {
    StringBuffer sb = new StringBuffer ();
    sb.append (name);
    sb.append ("=<");
    for (int i=0; i<undos.size (); i++) {
      if (i!=0) sb.append (",");
      sb.append(undos.elementAt (i));
    }
    sb.append(">");
    return sb.toString ();
  }

}
