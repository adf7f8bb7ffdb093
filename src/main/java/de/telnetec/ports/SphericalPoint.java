/*
 * Shows a projective point in a spherical port. recalc normalizes the point's coordinates and
 * projects both the vector and its antipode (sign 1 and -1) into dp1 and dp2, then scales the
 * marker size with the port diameter. draw and drawBack share one draw routine, passing true or
 * false.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGFlat;
import de.telnetec.math.Vec;

import java.awt.Graphics;

public class SphericalPoint extends GenericPoint {

  private Vec coord=new Vec(0,0,0);

  SphericalPoint() {  }

  ViewPortElement init(PGElement pp, SphericalPort po) {
    super.init(pp,po);
    return this;
  }


  public void recalc() {
    PGFlat idea=(PGFlat) this.idea;
    if (!protectCoord) coord.assign(idea.coord);
    // While isATrace is set, the next recalc keeps coord instead of reloading it.
    protectCoord=isATrace;
    coord.normalizeAbs();
    myPort.toPoint(coord,1,dp1);
    myPort.toPoint(coord,-1,dp2);

    size=getAppearance().primalSize;
    // Shrinks the marker below primalSize only when the diameter is under 150; size 6 at diameter
    // 75 gives 3.
    size=Math.min(size,size*((SphericalPort) myPort).diameter/150);
    calcInnerSize();

    super.recalc();
  }



  public void draw(Graphics g) {
    draw(g,true);
  }

  public void drawBack(Graphics g) {
    draw(g,false);
  }


}
