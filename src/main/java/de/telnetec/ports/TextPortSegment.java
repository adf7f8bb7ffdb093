/*
 * Dockable ruler handler for text-dockable segments; it reports step 0 and keeps its fill trail
 * equal to the element's helper.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.TextDockable;

public class TextPortSegment extends DockableRulerPort {

  public TextPortSegment(ViewPort viewport, PGElement segment) {
    super(segment,viewport);
    fillTrail=((TextDockable)segment).helper;
  }
  @Override
  protected boolean isDockable() {
    return true;
  }
  @Override
  public void update() {
    super.update();
    // Re-read after each update so the trail follows the element's current helper; an element that
    // is not TextDockable fails the cast.
    fillTrail=((TextDockable)element).helper;

  }
  @Override
  int getStep() {
    return 0;
  }

}
