/*
 * Holds a copy of a dockable element's docking state (floating position, dock parent, docking
 * type, dock ratio and offset). remove reads an element's state into the snapshot, add writes the
 * snapshot back into an element, and contains tests whether an element still matches it; each
 * casts its argument to AbstractDockablePG.
 */
package de.telnetec.geometry;

import app.ui.ObjectSet;

import de.telnetec.math.Coordinate;
import de.telnetec.math.Vec;

public class GeometrySnapshot implements ObjectSet{
    public Vec position;
    public PGElement owner;
    public int style;
    public double weight;
    public Coordinate transform;

    public GeometrySnapshot(){
      position=new Vec();
      owner=null;
      style=0;
      weight=0.5;
      transform=new Coordinate();
    }


    public GeometrySnapshot(AbstractDockablePG ob){
      this();
      remove(ob);
    }

    public void remove(Object ob){
      AbstractDockablePG esf=(AbstractDockablePG)ob;
      position.copyFrom(esf.floatingPosition);
      owner=esf.dockParent;
      style=esf.getDockingType();
      weight=esf.dockRatio;
      transform.copyFrom(esf.dockOffset);
    }

    public void add(Object ob){
      AbstractDockablePG esf=(AbstractDockablePG)ob;
      esf.floatingPosition.copyFrom(position);
      esf.dockParent=owner;
      esf.setDockingType(style);
      esf.dockRatio=weight;
      esf.dockOffset.copyFrom(transform);
    }

    /**
     * The parent is compared by identity and the ratio with exact equality, so any change to
     * either counts as a mismatch.
     */
    public boolean contains(Object ob){
      AbstractDockablePG esf=(AbstractDockablePG)ob;
      return esf.floatingPosition.contains(position) &&
	esf.dockParent==owner &&
	esf.getDockingType()==style &&
	esf.dockRatio==weight &&
	esf.dockOffset.equals(transform);
    }

    public ObjectSet copy(){
      return new GeometrySnapshot();
    }

  }
