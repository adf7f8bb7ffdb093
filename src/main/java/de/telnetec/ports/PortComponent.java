package de.telnetec.ports;

import java.awt.Graphics;

/**
 * Base class for a component of a view. Subclasses are used to
 * handle events appropriately for the component.
 */
public class PortComponent {
  
  /**
   * The owner of this port component.
   */
  public LabelHost owner;
  
  /**
   * This ports z-Order determines the painting order
   * etc. Default is 0.
   */
  public int zOrder = 0;


  /**
   * Draws the component. Does nothing here.
   */
  public void paint(Graphics ag) {
  }

  /**
   * Returns the zOrder of the object.
   */
  public int getZOrder() {
    // Subclasses may also set the public zOrder field directly.
    return zOrder;
  }

  /**
   * Sets the owner for this component.
   */
  public void setOwner(LabelHost owner) {
    // owner is null until this is called; nothing here checks it.
    this.owner = owner;
  }

  /**
   * Sets the zOrder of the object.
   */
  public void setZOrder(int i) {
    zOrder = i;
  }

  /**
   * Updates the cached internal structures for the component. Does nothing here.
   */
  public void update() {
  }

  /**
   * Return true if the component is hit at the clicking
   * position x,y. Returns false here.
   */
  public boolean isHit(int x, int y) {
    // The defaults make a plain component take no clicks or hover. Subclasses override isHit and
    // isOver.
    return false;
  }

  /**
   * Returns true if the cursor is over the component.
   * Returns false here.
   */
  public boolean isOver(int x, int y) {
    return false;
  }

}
