/*
 * Keeps one CurveStroke component for each stroke of the attached Scribble, and refreshes all of
 * them on every sync.
 */
package de.telnetec.ports;

import java.util.Vector;

public class AnimationPort extends AnimationBase {

  /**
   * Adds a stroke component for each new stroke, then updates all components.
   */
  @Override
  public void sync() {
    // Starting at components.size() assumes component i belongs to stroke i; components are only
    // appended here, never removed.
    for(int i=components.size(); i<animation.strokes.size(); i++) {
      CurveStroke c = new CurveStroke();
      c.setViewPort(viewPort);
      c.setAppearance(appearance);
      c.setOwner(owner);
      c.points = (Vector) animation.strokes.elementAt(i);
      components.addElement(c);
    }

    for(int i=0; i<components.size(); i++)
      ((PortComponent)components.elementAt(i)).update();
  }

  public de.telnetec.animations.Scribble animation;
}
