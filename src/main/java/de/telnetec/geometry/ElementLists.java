package de.telnetec.geometry;

import java.util.Vector;

public class ElementLists extends ListContainer{
    public ElementLists(){
        super(2);
    }
    public void clearPoints(){
        // Lists are addressed by index: 0 for points, 1 for lines.
        clearList(0);
    }
    public Vector getPoints(){
        return getList(0);
    }
    public Vector getLines(){
        return getList(1);
    }
      /** registers an object whose state the lists keep (an ObjectSet) */
    public void track(app.ui.ObjectSet o){
        if (!others.contains(o)) others.addElement(o);
    }
    public void untrack(app.ui.ObjectSet o){
        others.removeElement(o);
    }
  }
