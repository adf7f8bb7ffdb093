/*
 * Paint-tree node linked to siblings through nextNode and to a parent; subclasses paint, copy,
 * count and attach children.
 */
package de.telnetec.ports;

import java.awt.Graphics2D;

public abstract class PortNode {

  PortNode parentNode;
  
  public PortNode nextNode;

  public abstract void paintNode(Graphics2D g,PortPainter context);
  
  public void onDetach() { }
  
  public abstract PortNode copyNode();
  
  public abstract int nodeCount();
  public abstract void attachChild(PortNode node);
}
