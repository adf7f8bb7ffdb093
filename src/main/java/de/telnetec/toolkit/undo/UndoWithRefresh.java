/*
 * Abstract undo entry whose undo is the refresher's refreshAfterUndo call, or true when there is
 * no refresher. It holds a handle and a refresher. Once the removed port is either one of them,
 * the entry is marked invalid for good and stops being relevant, so UndoList.portRemoved discards
 * it.
 */
package de.telnetec.toolkit.undo;

import de.telnetec.geometry.UndoObject;
import de.telnetec.ports.ViewPort;

public abstract class UndoWithRefresh
  extends UndoObject
{
  protected String s = "RefreshableUndo";
  protected Object handle;
  protected UndoRefresher refresher;

  private boolean invalid = false;

  public UndoWithRefresh (UndoRefresher refresher, Object handle) {
    this.refresher = refresher;
    this.handle    = handle;
  }

  public UndoRefresher    getRefresher          ()  { return refresher; }

  public                  void                    setText       (String t)  { s = t; }
  public                  String                  toString      ()          { return s; }
  public                  boolean                 relevant      ()          { return !invalid;   }

  /**
   * lets the refresher, if any, refresh after the undo; its result
   * tells whether the undo succeeded.
   */
  public boolean undo () {
    if (refresher!=null) {
      return refresher.refreshAfterUndo ();
    } else {
      return true;
    }
  }

  public void portRemoved (ViewPort port) {
    // Uses identity checks against the removed port; invalid is never reset afterwards.
    if (handle == port || getRefresher () == port) {
      invalid = true;
    }
  }

}
