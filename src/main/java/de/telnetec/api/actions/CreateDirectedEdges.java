package de.telnetec.api.actions;

import de.telnetec.api.visage.AnimatedAlgorithm;
import de.telnetec.api.visage.GraphAlgorithm;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.modes.MultiAdd;
import de.telnetec.ports.ViewPort;

import java.awt.Color;
import java.awt.event.MouseEvent;

/**
 * This mode creates directed edges for a graph algorithm. How this is done
 * depends on the state of the graph, i.e. if there is an internal representation
 * of the algorithm's state or not.
 */
public class CreateDirectedEdges extends MultiAdd {

  /**
   * Returns null rather than an empty array.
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

  /**
   * Gives each endpoint the algorithm's vertex color while the edge is being drawn, but only when
   * an algorithm is active.
   */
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
      visage.styleDirectedEdge(edge);
  }


  /**
   * declared to be able to access the element created by the MultiAdd
   */
  private PGElement selectedEdge;

  /**
   * Keeps the created element so that onElementFinished can read its input points; this relies on
   * this hook running before onElementFinished for the same edge.
   */
  @Override
  protected void onElementCreated(PGElement edge) {
    this.selectedEdge = edge;
  }

  /**
   * Handles edges by their "edge" attribute. For "d", a new segment is built between the two
   * inputs. For "u", the edge is left alone. Any other value, including a missing one, turns the
   * finished element itself into a directed edge.
   */
  @Override
  protected void onElementFinished(PGElement edge) {
    String eType = edge.getUserAttribute("edge");

    if ("d".equals(eType)) {
      // test if start- and endpoint are already connected
      PGElement[] pointArray = selectedEdge.algorithm.getInputs();
      // Skips endpoints that are already connected, so no second edge is drawn between the same
      // pair.
      if (!GraphAlgorithm.areConnectedInGraph(pointArray[0], pointArray[1], dispatcher, dispatcher.getVisage())) {
        // create directed edge
        System.out.println("new "+pointArray);
        GraphAlgorithm visage = dispatcher.getVisage();
        if (visage != null) {
          visage.createDirectedEdge(AnimatedAlgorithm.createSegmentElement(pointArray[0], pointArray[1], visage.getEdgeColor(), dispatcher));
          visage.resetAnimation();
        } else {
          // With no algorithm active, the edge uses blue and the static helpers with a null
          // algorithm.
          PGElement edge2 = AnimatedAlgorithm.createSegmentElement(pointArray[0], pointArray[1], Color.blue, dispatcher);
          GraphAlgorithm.makeDirectedEdge(edge2, dispatcher, null);

          GraphAlgorithm.applyEdgeStyle(edge2);
        }
      }

    } else if ("u".equals(eType)) {
      // undirected edges are left as they are
    } else {

      GraphAlgorithm visage = dispatcher.getVisage();
      if (visage != null) {
        visage.createDirectedEdge(edge);
        visage.resetAnimation();

      } else {
        GraphAlgorithm.makeDirectedEdge(edge, dispatcher, null);
        GraphAlgorithm.applyEdgeStyle(edge);
      }

    }
  }

  /**
   * turn point into a vertex
   */
  @Override
  protected PGElement adjustPoint(PGElement point, int kind) {
    GraphAlgorithm visage = dispatcher.getVisage();
    if (visage != null)
      return visage.createVertex(point);
    else
      return GraphAlgorithm.makeVertex(point, dispatcher, null);
  }

  @Override
  public String getClassName() {
    // Must match the fully qualified class name; update it if the class is moved or renamed.
    return "de.telnetec.api.actions.CreateDirectedEdges";
  }
}
