package de.telnetec.algorithms;

import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;

public abstract class AbstractTransformAlgorithm extends TransformationAlgorithm {
  protected Matrix transform;

  protected Vec axis;

  protected Matrix workA = new Matrix(), workB = new Matrix();

  public void recompute() {
    workB.setTranslation(axis);
    workA.multiply(workB).invert().multiplyBy(transform).multiplyBy(
        workB);
    workA.setFrom(workB);
    workA.applyTo(I, J);
    // Both outputs get the union of the transform and axis flags.
    I.setFlags(transform.flags | axis.flag);
    J.setFlags(transform.flags | axis.flag);
  }
}
