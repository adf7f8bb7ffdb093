package de.telnetec.algorithms;

import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;

public abstract class AbstractTransformAlgorithm extends BranchedAlgorithm {
  protected Matrix transform;

  protected Vec axis;

  protected Matrix workA = new Matrix(), workB = new Matrix();

  public void recompute() {
    // the two points where the axis meets the conic: M_axis^T . conic . M_axis split in two
    transform.intersectConicWithLine(axis, valueA, valueB);
    // Both outputs get the union of the transform and axis flags.
    valueA.setFlags(transform.flag | axis.flag);
    valueB.setFlags(transform.flag | axis.flag);
  }
}
