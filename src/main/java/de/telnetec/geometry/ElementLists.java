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
  }
