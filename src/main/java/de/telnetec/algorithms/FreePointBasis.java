package de.telnetec.algorithms;

import de.telnetec.geometry.PGBasis;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Mat;
import de.telnetec.math.Vec;

public class FreePointBasis 
extends FreePoint
implements MovableFree  {
  
  private Mat basis, invbasis;
  private PGBasis pgBasis;
  private Vec tmp = new Vec();
  
  /**
   * data lives in the basis frame, so it is mapped back through invbasis before the output is set.
   */
  public void recalc() {
    o.coord.assign(data);
    o.coord.mul(invbasis);
    o.coord.normalizeMax();
    o.coord.invalid = 0;
  }
  
  /**
   * super.setInput is not called. The basis matrices are taken straight from the input.
   */
  public void setInput(PGElement[] p) {
    input = p.clone();
    
    try {
      pgBasis   = (PGBasis)(input[0]);
      basis   	= ((PGBasis)(input[0])).basis;
      invbasis 	= ((PGBasis)(input[0])).invbasis;
    } catch (Exception exc) {
      exc.printStackTrace();
    }
  }
  
  public void initMove2() {
    // The current position is mapped into the basis frame, so start, end and data share one frame
    // during goTo.
    start.assign(o.coord).mul(basis).normalizeMax();
    if (random) {
      end.assign(start).disturb(0.02);
    }
    else 
      end.assign(newpos);
  }
  
  public void initMove(PGElement mover, Vec pos) {
    newpos.assign(pos).mul(basis).normalizeMax();
    random = false;
  }
  
  /**
   * Output is the basis label, then ';', then the position in normalized basis coordinates.
   */
  public String printParameters() {
    StringBuffer b = new StringBuffer();
    b.append(input[0].printLabel());
    b.append(";");
    pgBasis.toNormPos(data, tmp);
    b.append(tmp.toPrintString());
    
    return b.toString();
  }

}
