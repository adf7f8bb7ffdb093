package de.telnetec.api.actions;

import de.telnetec.api.visage.GraphAlgorithm;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Vec;
import de.telnetec.modes.SingleAdd;
import de.telnetec.ports.ViewPort;

import java.awt.event.MouseEvent;

/**
 * Responsible for creating vertices.
 */
public class CreateVertices extends SingleAdd {

  public static String[] legalParameters() {
    return null;
  }


  /**
   * we start creating a new point: this will end the current animation.
   * @see SingleAdd#mousePressed(MouseEvent, Vec, ViewPort)
   */
  @Override
  public void mousePressed(MouseEvent ev, Vec hit, ViewPort vp) {
    // end current animation.
    GraphAlgorithm vs = dispatcher.getVisage();
    if (vs != null)
      vs.resetAnimation();

    // do normal stuff.
    super.mousePressed(ev, hit, vp);
  }


  /**
   * The created element is cast to PGElement, so it must be one.
   */
  @Override
  protected void onElementCreated(PointPosition element) {
    GraphAlgorithm visage = dispatcher.getVisage();
    if (visage != null)
      visage.applyVertexColor((PGElement) element);
  }

  /**
   * Registers the placed point as a vertex, and resets the animation only when an algorithm is
   * active.
   */
  @Override
  protected void onElementPlaced(PGElement point) {
    GraphAlgorithm visage = dispatcher.getVisage();
    if (visage != null) {
      visage.createVertex(point);
      visage.resetAnimation();
    } else {
      GraphAlgorithm.makeVertex(point, dispatcher, null);
    }
  }
}
