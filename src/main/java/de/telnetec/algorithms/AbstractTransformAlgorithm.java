package de.telnetec.algorithms;

import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;

public abstract class AbstractTransformAlgorithm extends BranchedAlgorithm {
  protected Matrix transform;

  protected Vec axis;

  protected Matrix workA = new Matrix(), workB = new Matrix();

  public void recompute() {
    workB.setTranslation(axis);
    workA.multiply(workB).invert().multiplyBy(transform).multiplyBy(
        workB);
    workA.setFrom(workB);
    workA.applyTo(valueA, valueB);
    // Both outputs get the union of the transform and axis flags.
    valueA.setFlags(transform.flag | axis.flag);
    valueB.setFlags(transform.flag | axis.flag);
  }
}
