package de.telnetec.algorithms;

import de.telnetec.math.Complex;
import de.telnetec.math.Mat;
import de.telnetec.math.Vec;

public abstract class Intersection
extends Tracing2Algorithm {
  
  /**
   * Subclasses set conic and line before recalc runs.
   */
  protected Mat        conic;
  protected Vec        line;
  
  protected Mat s  = new Mat();
  protected Mat l  = new Mat();
  
  private Complex tau  = new Complex();
  private Complex tauh = new Complex();
  
  public void recalc() {
    l.crossOperator(line);
    
    //  s = l.t*conic*l;
    s.assign(l).t().mul(conic).mul(l);
    s.makeRank1(l);
    s.assignVecsFromRank1Matrix(out1, out2);
    out1.normalizeMaxValid(conic.invalid | line.invalid);
    out2.normalizeMaxValid(conic.invalid | line.invalid);
  }
}
