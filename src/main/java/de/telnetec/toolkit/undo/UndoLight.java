/*
 * Records one object's state through a Restorer so it can be put back later. The redo entry
 * captures the object's current state in a fresh restorer, and two entries count as similar when
 * they refer to the same object.
 */
package de.telnetec.toolkit.undo;

import de.telnetec.geometry.UndoObject;

public class UndoLight 
  extends UndoObject
{
  private Restorer restorer;
  private Object   original;

  public UndoLight (Restorer restorer, Object original) {
    this.original = original;
    this.restorer = restorer;
  }
   
  public boolean undo () {
    restorer.restore (original);
    return true;
  }

  public String toString () {
    return restorer+" ---> "+original;
  }

  public boolean relevant () {
    // Not worth keeping when the saved state already matches the object.
    return !restorer.resembles (original);
  }
  
  public UndoObject createRedo () {
    Restorer res = restorer.newInstance ();
    res.save (original);
    return new UndoLight (res, original);
  }         
  
  public boolean similarTo (UndoObject other) {
    // Compares object identity, not equality.
    return other instanceof UndoLight && ((UndoLight)other).original==original;
  }
  
}
