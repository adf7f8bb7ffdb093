/*
 * Finds geometry elements near a probe point and snaps the probe onto the nearest of them. The
 * single output, a PointPosition made by createElements, is the probe: translate moves it. Then
 * recompute maps it to a screen point through the view, collects the hits the filter accepts,
 * marks them in the construction and moves the probe onto the nearest hit. setView, setElementList
 * and createElements must run before recompute. The pick methods turn the hits into a point
 * through the dispatcher's UI handler and unmark them, except pickElementKeep, which leaves them
 * marked.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.Construction;
import de.telnetec.geometry.GeometryModel;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementHandler;
import de.telnetec.ports.HitFilter;
import de.telnetec.ports.HitList;
import de.telnetec.ports.ViewPort;

import java.awt.Point;
import java.util.ArrayList;

/**
 * finds geometry elements near a given point (mouse pointer) that match given
 * criteria (defined by HitFilter)
 */
public final class HitTestAlgorithm extends Algorithm implements ElementMatrix {

  private PointPosition algElement;

  private ViewPort view;

  private Point mousePoint = new Point();

  private Construction elementList;

  /**
   * Hits from the last recompute; they stay marked in the construction until unmarkAll is called.
   */
  private ArrayList elements = new ArrayList();

  /**
   * Default filter; setLabeler replaces it, and inConstruction always consults the current one.
   */
  HitFilter labeler = new NotHiddenFilter();

  /**
   * The labeler's hits among the elements of the construction: the probe and what a mode shows
   * while it builds are drawn under the pointer, above the elements there (the views stop at the
   * topmost layer with a hit).
   */
  private final HitFilter inConstruction = new HitFilter() {
    public boolean testHit(ElementHandler h, int x, int y) {
      return labeler.testHit(h, x, y);
    }

    public boolean accepts(PGElement e) {
      // Limits hits to elements in the construction's element list, so probes and elements not in
      // that list are skipped.
      return labeler.accepts(e) && elementList.elements.contains(e);
    }
  };

  /**
   * Whether the last recompute found a nearest hit; getSubtitle reports it.
   */
  private boolean found;

  private Vec resultVec = new Vec();

  public void setLabeler(HitFilter filter) {
    labeler = filter;
  }

  public void addElement2(PGElement node) {
    elements.add(view.getElementView(node));
  }

  public void setView(ViewPort view) {
    this.view = view;
  }

  public boolean getSubtitle() {
    return found;
  }

  public PGElement[] createElements(Dispatcher stub) {
    outputs = new PGElement[1];
    outputs[0] = new PointPosition(stub);
    outputs[0].algorithm = this;
    algElement = (PointPosition) outputs[0];
    return outputs;
  }

  public void translate(Vec v) {
    algElement.coordinate.copyFrom(v);
  }

  public void recompute() {
    view.hitTestPoint(algElement.coordinate, mousePoint);
    // Marks from the previous probe position are removed before the list is cleared, or they would
    // stay on elements no longer hit.
    elementList.unmarkAll(elements);
    elements.clear();
    view.addNodes(elements, inConstruction, mousePoint.x, mousePoint.y);
    elementList.markAll(elements);
    found = HitList.findNearest(elements, algElement.coordinate, resultVec);
    // The probe's coordinate is overwritten with the nearest position, so the next recompute
    // starts from the snapped point.
    algElement.coordinate.copyFrom(resultVec);
  }

  public boolean hasResult() {
    return HitList.nearest(elements) != null;
  }

  public PointPosition getResult() {
    elementList.unmarkAll(elements);
    return HitList.nearest(elements);
  }

  public PGElement pickElement(GeometryModel frame) {
    PGElement n = algElement.dispatcher.uiHandler.createPoint(elements,
        algElement.coordinate, frame);
    elementList.unmarkAll(elements);
    return n;
  }

  public PGElement pickElementKeep(GeometryModel frame) {
    PGElement n = algElement.dispatcher.uiHandler.createPoint(elements,
        algElement.coordinate, frame);
    return n;
  }

  public void setElementList(Dispatcher conf) {
    elementList = conf.geometryManager;
  }

  /**
   * Builds a point from the probe coordinate alone, with no hits as inputs.
   */
  public PGElement pickElementAt(GeometryModel frame) {
    PGElement n = algElement.dispatcher.uiHandler.createPoint(new ArrayList(),
        algElement.coordinate, construction);
    elementList.unmarkAll(elements);
    return n;
  }

  public void clearSelection() {
    elementList.unmarkAll(elements);
  }
}
