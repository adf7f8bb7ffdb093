package de.telnetec.api.actions;

import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Vec;
import de.telnetec.modes.Mode;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ViewPort;

import java.awt.event.MouseEvent;

/**
 * A Mode class for setting the start vertex of a graph algorithm.
 */
public class MarkStartVertex extends Mode {

  @Override
  public void mouseClicked(MouseEvent ev, Vec hit, ViewPort vp) {
    // Adds whatever lies under the click to the selection. A vertex is set only when exactly one
    // point is selected.
    vp.collectHitsAt(dispatcher.uiHandler, ev.getX(), ev.getY());
    if (dispatcher.uiHandler.pointCount() == 1 && dispatcher.getVisage() != null) {
      PointPosition ko = dispatcher.uiHandler.getPoint(0);
      dispatcher.getVisage().setStartVertex(ko);
      Dispatcher.refresher.refresh(vp);
    }
    // Runs on every click while an algorithm is active, whether or not a vertex was set.
    if (dispatcher.getVisage() != null) {
      dispatcher.getVisage().resetAnimation();
    }
  }
}
