/*
 * A mode that draws undirected edges through the MultiAdd point and element callbacks. Each hook
 * asks the dispatcher for the current graph algorithm. When one is active, it colours, styles and
 * registers vertices and edges and resets its animation. When none is active, GraphAlgorithm's
 * static helpers still turn points into vertices and mark finished edges as undirected.
 */
package de.telnetec.api.actions;

import de.telnetec.api.visage.GraphAlgorithm;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.modes.MultiAdd;
import de.telnetec.ports.ViewPort;

import java.awt.event.MouseEvent;

/**
 * This implements the 'Create edge' mode.
 */
public class CreateEdges extends MultiAdd {

  /**
   * Returns null, unlike the increment actions, which list their allowed arguments.
   */
  public static String[] legalParameters() {
    return null;
  }

  /**
   * we start creating a new edge: this will end the current animation.
   * @see MultiAdd#mousePressed(MouseEvent, Vec, ViewPort)
   */
  @Override
  public void mousePressed(MouseEvent ev, Vec hit, ViewPort vp) {
    // end current animation
    GraphAlgorithm vs = dispatcher.getVisage();
    if (vs != null)
      vs.resetAnimation();

    // do normal stuff
    super.mousePressed(ev, hit, vp);
  }

  @Override
  protected void onPointAdded(PGElement point, int count) {
    GraphAlgorithm visage = dispatcher.getVisage();
    if (visage != null)
      visage.applyVertexColor(point);
  }

  @Override
  protected void onElementAdded(PGElement edge, int count) {
    GraphAlgorithm visage = dispatcher.getVisage();
    if (visage != null)
      visage.styleEdge(edge);
  }

  @Override
  protected void onElementFinished(PGElement edge) {
    GraphAlgorithm visage = dispatcher.getVisage();
    if (visage != null) {
      visage.createEdge(edge);
      visage.resetAnimation();
    } else {
      // Without an algorithm, the edge is only marked undirected and is not registered anywhere.
      GraphAlgorithm.markAsUndirected(edge);
    }
  }

  /**
   * turn point into a vertex
   */
  @Override
  protected PGElement adjustPoint(PGElement point, int kind) {
    GraphAlgorithm visage = dispatcher.getVisage();
    // The returned vertex replaces the point in MultiAdd, so edges attach to graph vertices.
    if (visage != null)
      return visage.createVertex(point);
    else
      return GraphAlgorithm.makeVertex(point, dispatcher, null);
  }

  @Override
  public String getClassName() {
    return "de.telnetec.api.actions.CreateEdges";
  }

}
