/*
 * Holds PortNode objects in a singly linked list that is chained through each node's nextNode
 * field, with head and tail pointers. Nodes are appended at the tail, removed from the head and
 * painted in insertion order.
 */
package de.telnetec.api;

import de.telnetec.ports.PortNode;
import de.telnetec.ports.PortPainter;

import java.awt.Graphics2D;
import java.util.Iterator;

public class DrawList {
  PortNode head;
  PortNode tail;
  
  public boolean isEmpty() {
    return head==null;
  }
  
  /**
   * The list must not be empty, because head is dereferenced. Clearing nextNode lets the node be
   * appended to another list.
   */
  public PortNode removeFirst() {
    PortNode ret=head;
    head=head.nextNode;
    ret.nextNode=null;
    if(head==null) tail=null;
    return ret;
  }

  /**
   * onDetach is called on every node as it is unlinked.
   */
  public void clear() {
    while(head!=null) {
      removeFirst().onDetach();
    }
  }

  /**
   * Appends copyNode copies, so from keeps its own nodes.
   */
  public void appendAll(DrawList from) {
    for(PortNode tmp=from.head; tmp!=null; tmp=tmp.nextNode) {
      append(tmp.copyNode());
    }
  }

  /**
   * A node whose nextNode is still set is linked inside a list, so appending it throws instead of
   * splicing two chains together.
   */
  public void append(PortNode item) {
    if (item.nextNode==null) {
      if (tail==null) {
        tail=item;
        tail.nextNode=null;
        head=item;
      } else {
        tail.nextNode=item;
        tail=item;
        tail.nextNode=null;
      }
    } else {
      throw new RuntimeException("internal list adding problem");
    }
  }
  
  @Override
  public String toString() {
    StringBuffer ret=new StringBuffer();
    for(PortNode tmp=head; tmp!=null; tmp=tmp.nextNode) {
      ret.append(tmp.toString());
    }
    return ret.toString();
  }

  void drawAll(PortPainter painter, Graphics2D canvas) {
    for(PortNode tmp=head; tmp!=null; tmp=tmp.nextNode) {
      tmp.paintNode(canvas,painter);
    }
  }
  
  public Iterator iterator() {
    return new LinkedIterator(this);
  }
}
