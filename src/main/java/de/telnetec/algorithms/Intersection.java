/*
 * Intersects a conic with a line. recalc builds the cross-product matrix of line, conjugates conic
 * by it, reduces to rank 1 and splits that into the points out1 and out2. conic and line must be
 * set first.
 */
package de.telnetec.algorithms;

import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;

public abstract class Intersection
extends Tracing2Algorithm {
  
  protected Matrix        conic;
  protected Vec        line;
  
  protected Matrix s  = new Matrix();
  protected Matrix l  = new Matrix();
  
  private Complex tau  = new Complex();
  private Complex tauh = new Complex();
  
  public void recalc() {
    l.crossOperator(line);
    
    //  s = l.t*conic*l;
    s.assign(l).t().mul(conic).mul(l);
    s.makeRank1(l);
    s.assignVecsFromRank1Matrix(out1, out2);
    // The combined flags of conic and line pass into each output's normalization.
    out1.normalizeMaxValid(conic.flag | line.flag);
    out2.normalizeMaxValid(conic.flag | line.flag);
  }
}
