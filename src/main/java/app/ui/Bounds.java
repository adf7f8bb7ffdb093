/*
 * Holds an index range and a value range with step, tied to one plotter.
 */
package app.ui;

public class Bounds {
  public int startIndex, endIndex;
  public double startValue, endValue, step;

  final CurvePlotter owner;

  public Bounds(CurvePlotter p) {
    owner = p;

  }
}
