/*
 * Builds a screen polygon for an IFS element: init converts each of its n points through the port
 * to pixel coordinates and appends them to poly.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGIFS;

/**
 * Geometrische Darstellung eines IFS als Polygon.
 */
public class EuclideanIFS extends GenericIFS {

  public ViewPortElement init(PGElement pe, ViewPort po){
    super.init(pe, po);
    idea2=(PGIFS)pe;
    len=((PGIFS)idea).n;
    
    for (int i=0;i<len;i++){
       myPort.toPoint(idea2.pts[i],p);      
       poly.addPoint(p.x,p.y);
    }
    return this;
  }

}
