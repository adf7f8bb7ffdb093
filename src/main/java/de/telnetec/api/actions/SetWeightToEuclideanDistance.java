package de.telnetec.api.actions;

import de.telnetec.actions.Action;
import de.telnetec.api.visage.UndirectedEdge;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.ports.ViewPort;

import java.util.Iterator;
import java.util.Vector;

public class SetWeightToEuclideanDistance extends Action {

  @Override
  public void perform(ViewPort vp, boolean undo) {
    if (dispatcher.getVisage() == null)
      return;

    // The first pass sets only edges that need a weight. If none do, every edge is recomputed, so
    // a repeated invocation refreshes all weights.
    if (updateWeights(false) == 0) 
      updateWeights(true);
  }

  /**
   * @param all if true, the weight of all edges is set; if false, only the weight of edges that need one is set.
   * @return the number of edges whose weight was set
   */
  private int updateWeights(boolean all) {
    Vector v = dispatcher.getVisage().createGraphView().getEdges();

    int countEdges = 0;
    for (Iterator it = v.iterator(); it.hasNext();) {
      UndirectedEdge edge = (UndirectedEdge) it.next(); 

      // skip edges that do not need a weight unless all are set
      if (all || edge.needsWeight()) {
        countEdges++;
        double m = edge.getStart().getPosition().distance(edge.getEnd().getPosition());
        
        // The weight is stored as formatted text, not as a double.
        edge.setAttribute("weight", ValueFormat.decimalFormats[2].format(m));
      }
    }
    
    return countEdges;
  }

}
