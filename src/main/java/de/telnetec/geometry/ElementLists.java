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

    // The registered vectors are the lines (list 1); the points (list 0) hold, at the same index,
    // the value each had when the last move began, which an undo of the move gives back.

    public void add(de.telnetec.math.Vec v){
        if (!getLines().contains(v)) {
            getLines().addElement(v);
            getPoints().addElement(new de.telnetec.math.Vec(v));
        }
    }
    public void remove(de.telnetec.math.Vec v){
        int i = getLines().indexOf(v);
        if (i >= 0) {
            getLines().removeElementAt(i);
            getPoints().removeElementAt(i);
        }
    }
    /** list 0: the current values become the start values of the next move */
    public void clearList(int i){
        if (i != 0) {
            super.clearList(i);
            return;
        }
        for (int k = 0; k < getLines().size(); k++)
            getPoints().setElementAt(new de.telnetec.math.Vec((de.telnetec.math.Vec) getLines().elementAt(k)), k);
    }
  }
