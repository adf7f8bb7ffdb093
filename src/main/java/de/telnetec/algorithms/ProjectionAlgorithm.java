/*
 * Projects a point onto a function element. Input 0 is the PGFunction, and input 1 is the point,
 * kept in target. The single PointPosition output receives the projection, normalized by its
 * largest coordinate.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGFunction;
import de.telnetec.geometry.PointPosition;
import de.telnetec.ports.Dispatcher;

public class ProjectionAlgorithm extends Algorithm implements Definable {
  PGElement target;

  public void recompute() {
    ((PointPosition) outputs[0]).coordinate
    .copyFrom(((PGFunction) inputs[0])
        .project(((PointPosition) target).coordinate))
        .normalizeLargest();
  }

  @Override
  public void setElements(PGElement[] n) {
    inputs = (PGElement[]) n.clone();
    // With fewer than two inputs the index error is printed and target keeps its previous value.
    try {
      target = inputs[1];
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  public PGElement[] createElements(Dispatcher conf) {
    outputs = new PGElement[1];
    outputs[0] = new PointPosition(conf);
    outputs[0].algorithm = this;
    return outputs;
  }

  /**
   * One more than the point count while under two points: 0 points give 1, 1 gives 2, two or more
   * give 0.
   */
  public int getConstructionType(ElementCollection gc) {
    if (gc.countPoints() < 2)
      return gc.countPoints() + 1;
    else
      return 0;
  }

  public void construct(ElementCollection gc) {
    // The polygon goes first, since recompute reads input 0 as the function.
    setElements(new PGElement[] { gc.getPolygon(0), gc.getPoint(0) });
  }

  public boolean isConstructible(ElementCollection gc) {
    return gc.countPolygons() == 1
    && gc.countPoints() == 1;
  }
}
