package de.telnetec.ports;

import app.ui.ObjectPool;
import java.awt.Graphics2D;

/** 
 * Port node that sets a numeric painter property.
 */
public class DoubleStroke extends PortNode {
  private int type;
  private double value;

  private static ObjectPool pool =
    new ObjectPool(new DoubleStrokeCreator(), 5, 2000);

  public static DoubleStroke create(int type, double value) {
    // Pooled objects keep their old field values, so create must set both fields before handing
    // the object out.
    DoubleStroke stroke = (DoubleStroke) pool.acquire();
    stroke.type = type;
    stroke.value = value;
    return stroke;
  }

  @Override
  public void paintNode(Graphics2D g2, PortPainter painter) {
    switch (type) {
      case 300 :
        painter.setScale(value);
        return;
      case 301 :
        // Only a value of exactly 1 counts as true; any other value switches the setting off.
        painter.setVisible(value == 1);
        return;
      case 302 :
        painter.setAlpha(value);
        return;
      case 303 :
        painter.setPointSize(value);
        return;
      case 304 :
        painter.setLineWidth(value);
        return;
      case 305 :
        painter.setThickness(value);
        return;
      case 306 :
        painter.setDashed(value == 1);
        return;
      default :
        throw new IllegalStateException(
          "Programming error; unknown type");
    }
  }

  @Override
  public PortNode copyNode() {
    return create(type, value);
  }

  @Override
  public int nodeCount() {
    // This returns the type code, not a count of nodes.
    return type;
  }

  @Override
  public void attachChild(PortNode x) {
    // A node of any other class fails at this cast with a ClassCastException.
    DoubleStroke other = (DoubleStroke) x;
    type = other.type;
    value = other.value;
  }

  @Override
  public void onDetach() {
    pool.release(this);
  }

  public void setValue(double value) {
    this.value = value;
  }

  public static double toDouble(boolean b) {
    return b ? 1 : 0;
  }

  @Override
  public String toString() {
      return "DoubleStroke[" + type + "," + value + "]";
  }
  
}
