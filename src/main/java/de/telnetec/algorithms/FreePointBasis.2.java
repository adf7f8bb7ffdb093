/*
 * Free point whose stored data are coordinates in the basis of its PGBasis input; recalc maps them
 * back to projective coordinates, and moves are set up in basis coordinates.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.PGBasis;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Mat;
import de.telnetec.math.Vec;

public class FreePointBasis extends FreePoint implements MovableFree {

  private Mat basis; // coordinate transform into basis.

  private Mat invbasis; // coordinate transform from basis to projective

  private PGBasis pgBasis;
  
  private Vec tmp=new Vec();
  
  public void recalc() {
    // transform the stored basis coordinates back to projective coordinates
    o.coord.assign(data);
    o.coord.mul(invbasis);        
    o.coord.normalizeMax();
    o.coord.invalid=0;
  }

  public void setInput(PGElement[] in) {
    // input[0] must be a PGBasis; otherwise the trace is printed and the basis matrices keep their
    // former values.
    input=(PGElement[])in.clone();
    try {
      pgBasis=(PGBasis)input[0]; 
      basis=((PGBasis)input[0]).basis;
      invbasis=((PGBasis)input[0]).invbasis;
    } catch(Exception exc) {exc.printStackTrace(); }
  }

  /* coordinates of start pos are changed through basis */
  public void initMove2() {
      start.assign(o.coord).mul(basis).normalizeMax();

      if(random) {
	  end.assign(start).disturb(0.02);
      } else {
	  end.assign(newpos);
      }
  }      

  public void initMove(PGElement mover,Vec pos) {
    // Must run before initMove2: it stores the target in basis coordinates and clears random, so
    // that end takes newpos.
    newpos.assign(pos).mul(basis).normalizeMax();
    random=false;
  }

  public String printParameters() {
    StringBuffer b = new StringBuffer();
    b.append(input[0].printLabel());
    b.append(";");
    pgBasis.toNormPos(data,tmp);
    b.append(tmp.toPrintString());
    return b.toString();
  }

}
