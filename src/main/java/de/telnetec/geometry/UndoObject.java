package de.telnetec.geometry;

import de.telnetec.ports.ViewPort;

import org.apache.log4j.Category;

/**
 * Base of all undo entries. An entry undoes one recorded change; the lists of
 * geometry and toolkit/undo collect entries and undo them newest first.
 */
public abstract class UndoObject {

  protected static Category cat = Category.getInstance("cinderella.undo");

  /**
   * reverts the recorded change; false when nothing could be undone.
   */
  public boolean undo() {
    // The default reports success without changing anything.
    return true;
  }

  /**
   * false when the entry changes nothing and need not be kept.
   */
  public boolean relevant() {
    // By default every entry is kept.
    return true;
  }

  /**
   * lets the entry compute its relevance before it is stored.
   */
  public void checkRelevance() {
  }

  /**
   * an entry that redoes this one, built before the undo is done;
   * null when there is none.
   */
  public UndoObject createRedo() {
    // With null the undone change cannot be redone.
    return null;
  }

  /**
   * true when both entries change the same thing.
   */
  public boolean similarTo(UndoObject other) {
    // By default an entry matches no other one.
    return false;
  }

  /**
   * called when a port closes; entries that refer to it become irrelevant.
   */
  public void portRemoved(ViewPort port) {
  }
}
