/*
 * An undo step over an ObjectSet. execute puts the old value back into the set and then runs the
 * inherited step. It counts as undoable only while the set lacks the old value. inverse builds the
 * same kind of step over a copy of the set with the old value removed, reusing the inherited
 * owner, target and name.
 */
package de.telnetec.geometry;

import app.ui.Task;
import app.ui.ObjectSet;
import app.ui.RefreshableUndoAction;

public class ReplaceOperation extends RefreshableUndoAction {
	
  private ObjectSet owner2;
  private Object oldValue;
  

  public ReplaceOperation(Task km, ObjectSet set, Object oldValue, Object newValue, String desc) {
    super(km, newValue);
    this.oldValue=oldValue;
    this.owner2=set;
    this.name=desc;
  }

  @Override
  public boolean execute() {
    owner2.add(oldValue);
    return super.execute();
  }

  @Override
  public boolean isUndoable() {
    return super.isUndoable() && !owner2.contains(oldValue);
  }

  @Override
  public Operation inverse() {
    ObjectSet set2=owner2.copy();
    set2.remove(oldValue);
    return new ReplaceOperation(owner,set2,oldValue,target,name);
  }


}
