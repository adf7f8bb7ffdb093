/*
 * Assigns dockable objects to fixed docking slots and positions in a 4 by 6 table. Default
 * placement fills positions 0 to 4 of slot 1 first, then slots 3, 2 and 0. When all twenty are
 * taken, the target is set to docking mode 0 at a floating coordinate instead.
 */
package de.telnetec.controls;

import de.telnetec.geometry.AbstractDockablePG;
import de.telnetec.geometry.DockingInfo;
import de.telnetec.math.Vec;

import org.apache.log4j.Category;

/*
 handles automatic placement of the port buttons.
 */
public class PortButtonLayoutManager {

  static Category cat = Category.getInstance("cinderella.controls.PortButtonLayoutManager");

  /**
   * Indexed as [slot][pos]; a null entry marks a free place.
   */
  private AbstractDockablePG[][] registered = new AbstractDockablePG[4][6];

  public void setDefaultPlacement(AbstractDockablePG target) {
    for (int i = 0; i < 5; i++) {
      if (registered[1][i]==null) {
        register(target, 1, i);
        return;
      }
    }
    for (int i = 0; i < 5; i++) {
      if (registered[3][i]==null) {
        register(target, 3, i);
        return;
      }
    }
    for (int i = 0; i < 5; i++) {
      if (registered[2][i]==null) {
        register(target, 2, i);
        return;
      }
    }
    for (int i = 0; i < 5; i++) {
      if (registered[0][i]==null) {
        register(target, 0, i);
        return;
      }
    }
    // no free slot left: float the target
    target.setDocking(0);
    target.setFloatingCoord(new Vec(0,0,1));
  }
  
  /**
   * Overwrites any object already recorded at slot and pos, and throws for indices outside 0..3 or
   * 0..5.
   */
  public void register(AbstractDockablePG target, int slot, int pos) {
    target.setDocking(6);
    target.setDockingInfo(new DockingInfo(slot, pos));
    registered[slot][pos] = target;
  }

}
