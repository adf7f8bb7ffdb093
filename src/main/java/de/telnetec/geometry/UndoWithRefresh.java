package de.telnetec.geometry;

public class UndoWithRefresh extends UndoObject {
    public String s="RefreshableUndo";
    public Object handle; //holding information about the refreshers way to refresh
    /**
     * May be null; UndoList.undo then skips the refresh.
     */
    public UndoRefresher refresher;

  public String toString() {
    return s;
  }

}
