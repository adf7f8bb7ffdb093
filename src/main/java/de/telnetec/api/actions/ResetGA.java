/*
 * An action that resets the active graph algorithm's animation. It does nothing when no algorithm
 * is set and ignores the undo flag.
 */
package de.telnetec.api.actions;

import de.telnetec.actions.Action;
import de.telnetec.api.visage.GraphAlgorithm;
import de.telnetec.ports.ViewPort;

/**
 * Resets the algorithm animation.
 */
public class ResetGA extends Action {

  @Override
  public void perform(ViewPort vp, boolean undo) {
    GraphAlgorithm visage = dispatcher.getVisage();
    if (visage != null)
      visage.resetAnimation();
  }
}
