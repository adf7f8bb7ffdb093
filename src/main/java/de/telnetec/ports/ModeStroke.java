/*
 * A pooled paint node that holds a single mode code. When painted, codes 200 to 203 call the
 * painter's end, clear, flush or begin, and any other code throws. Instances are obtained through
 * create and return to the shared pool when onDetach runs.
 */
package de.telnetec.ports;

import app.ui.ObjectPool;
import java.awt.Graphics2D;

/** 
 * Port node that triggers a painter action.
 */
public class ModeStroke extends PortNode {
  private int mode;

  private static ObjectPool pool =
    new ObjectPool(new PortFactory2(), 5, 2000);

  public static ModeStroke create(int mode) {
    ModeStroke stroke = (ModeStroke) pool.acquire();
    stroke.mode = mode;
    return stroke;
  }

  @Override
  public void paintNode(Graphics2D g2, PortPainter painter) {
    switch (mode) {
      case 200 :
        painter.end();
        return;
      case 201 :
        painter.clear();
        return;
      case 202 :
        painter.flush();
        return;
      case 203 :
        painter.begin();
        return;
      default :
        throw new IllegalStateException(
          "Programming error; unknown type");
    }
  }

  @Override
  public PortNode copyNode() {
    return create(mode);
  }

  @Override
  public int nodeCount() {
    // This returns the mode code, not a count of nodes.
    return mode;
  }

  @Override
  public void attachChild(PortNode x) {
    ModeStroke other = (ModeStroke) x;
    // Only a node with the same mode is accepted. A different mode throws ClassCastException, as
    // does a node that is not a ModeStroke, which fails at the cast.
    if (other.mode != mode)
      throw new ClassCastException();
  }

  @Override
  public void onDetach() {
    pool.release(this);
  }

  
}
