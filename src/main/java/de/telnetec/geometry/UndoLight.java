/*
 * Records one undo step as a snapshot (data) of a live object (original): undo copies the snapshot
 * back into the live object, and createRedo snapshots the live object's current state.
 * checkRelevance marks the step irrelevant when the snapshot already matches the live state.
 */
package de.telnetec.geometry;

public class UndoLight extends UndoObject {
  public Restorer data;
  public Object original;
  public boolean relevant=false;
  
  public final void createUndo(Restorer data, Object original) {
    this.original = original;
    this.data = data;
    relevant=true;
  }

  public final void checkRelevance() {
    relevant = !data.resembles(original);
  }

  public final boolean undo() {
    data.restore(original);
    return true;
  }

  public final String toString() {
    return data +" ---> " + original;
  }

  public final boolean relevant() {
     return relevant;
  }

  public final UndoObject createRedo() {
    UndoLight red=new UndoLight();
    
    try {
      // The snapshot's class needs a public no-arg constructor; any failure prints the exception
      // and returns null, which UndoList.forceAddUndo then ignores.
      Restorer rdata=(Restorer)data.getClass().newInstance();
      rdata.save(original);
      red.createUndo(rdata, original);
      return red;
    } catch (java.lang.Exception e) {
      System.err.println(e);
      return null;
    }
  }
  
  public final boolean similarTo(UndoObject obs) {
     if (obs instanceof UndoLight) {
	UndoLight uo=(UndoLight)obs;
	if (uo.original==original) 	  
	   return true;
     }
     return false;
  }
}
