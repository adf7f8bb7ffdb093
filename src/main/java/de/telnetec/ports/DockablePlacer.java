/*
 * Snaps a dockable element to the nearest edge of a view, then turns that snap into a model
 * position. pick checks the pointer against the left, right, top and bottom margins in that order.
 * On a match it stores a docking type and an offset rounded to a 20-pixel grid on the element.
 * prepare later reads that type and adds the offset to the matching canvas corner in
 * port.cachedModel. One shared instance is created lazily by getInstance.
 */
package de.telnetec.ports;

import de.telnetec.geometry.AbstractDockablePG;
import de.telnetec.geometry.Construction;
import de.telnetec.math.Vec;

public class DockablePlacer extends PortTool {

  private static DockablePlacer instance;

  /**
   * The instance is created on the first call, and every later call returns that same object.
   */
  public static DockablePlacer getInstance() {
    if (instance == null)
      instance = new DockablePlacer();
    return instance;

  }

  private DockablePlacer() {
  }

  @Override
  public boolean pick(
    AbstractDockablePG pickable,
    DockableRulerPort port,
    int x,
    int y,
    Vec position,
    Construction construction,
    ViewPort v) {
    int h = v.getHeight();
    int w = v.getWidth();

    // The side margins are tested first, so a point in a corner region docks to the left or right
    // side rather than to the top or bottom.
    if (x < 30) {
      pickable.dockOffset.setX(10);
      if (y < h / 2) {
        pickable.setDockingType(2);
        // ((y+20)/20)*20 rounds down to a multiple of 20 and then adds 20; for example, y=35 gives
        // 40.
        pickable.dockOffset.setY(((y+20)/20)*20);
      } else {
        pickable.setDockingType(4);
        // This is a negative distance up from the height rounded down to a multiple of 20. For
        // h=300 and y=250: 300 minus 260 gives -40, which prepare adds to the bottom corner to
        // land at 260.
        pickable.dockOffset.setY(-(h/20*20-((y+20)/20)*20));
      }
      return true;
    } else if (x + 90 > w) {
      // The negative x offset, one port step plus 10, keeps the element inside the right border
      // once prepare adds it to the canvas width.
      pickable.dockOffset.setX( -port.getStep() - 10);
      if (y < h / 2) {
        pickable.setDockingType(3);
        pickable.dockOffset.setY(((y+20)/20)*20);
      } else {
        pickable.setDockingType(5);
        pickable.dockOffset.setY(-(h/20*20-((y+20)/20)*20));
      }
      return true;
    } else if (y <= 40) {
      pickable.dockOffset.setY(((y+20)/20)*20);
      pickable.setDockingType(2);
      pickable.dockOffset.setX(x);
      return true;
    } else if (y + 50 >= h) {
      pickable.dockOffset.setY(-(h/20*20-((y+20)/20)*20));
      pickable.setDockingType(4);
      pickable.dockOffset.setX(x);
      return true;
    }
    // A point outside every margin leaves the element's docking type and offset untouched.
    return false;
  }

  @Override
  public void prepare(DockableRulerPort port) {

    AbstractDockablePG dpg = port.getDockable();

    // project point according to docking type
    switch (dpg.getDockingType()) {
      case 2 : // left top
        port.cachedModel.set(0.0,0.0);
        port.cachedModel.add( dpg.dockOffset);
        break;
      case 3 : // right top
        port.cachedModel.set(port.canvas.getWidth(),0.0);
        port.cachedModel.add(dpg.dockOffset);
        break;
      case 4 : // left bottom
        // The height is rounded down to a multiple of 20 here, as in pick, so the bottom offsets
        // computed there land on the same grid.
        port.cachedModel.set(0.0,(port.canvas.getHeight()/20*20));
        port.cachedModel.add(dpg.dockOffset);
        break;
      case 5 : // right bottom
        port.cachedModel.set(port.canvas.getWidth(),(port.canvas.getHeight()/20*20));
        port.cachedModel.add(dpg.dockOffset);
        break;
    }
  }

}
