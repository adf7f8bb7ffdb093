/*
 * Handles redocking a dockable element in Move mode. On press it wraps the element in a
 * ReplaceOperation with a GeometrySnapshot for undo and highlights its current dock parent. On
 * drag it removes that highlight and records the operation. On release it docks the element at the
 * cursor shifted by Move's offsets and highlights the new parent. Each step recomputes and
 * refreshes the element's algorithm and the display.
 */
package de.telnetec.modes;

import de.telnetec.geometry.AbstractDockablePG;
import de.telnetec.geometry.GeometrySnapshot;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.ReplaceOperation;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ViewPort;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

class RedockListener
  implements ModeEventListener
{
  /**
   * The dock parent currently highlighted; on release it is unhighlighted before being replaced,
   * so only one parent stays lit.
   */
  private PGElement dock;
  final Move move;

  RedockListener(Move paramMove)
  {
    this.move = paramMove;
  }

  public void keyReleased(KeyEvent e) {
  }

  public void keyTyped(KeyEvent e) {
  }

  public void keyPressed(KeyEvent e) {
  }

  public void mousePressed(MouseEvent paramMouseEvent, Vec paramVec, ViewPort paramViewPort)
  {
    PGElement el = this.move.element;
    DeleteElementAction delete = new DeleteElementAction(this, el);
    this.move.operation = new ReplaceOperation(delete, new GeometrySnapshot((AbstractDockablePG)this.move.element), this.move.element, this.move.element, "Redock");
    this.dock = ((AbstractDockablePG)this.move.element).dockParent;
    if (this.dock != null) this.dock.setHighlight(true);
    this.move.element.algorithm.recompute();
    this.move.element.algorithm.refresh();
    Dispatcher.refresher.refreshFor(this.move.dispatcher);
  }

  public void mouseReleased(MouseEvent paramMouseEvent, Vec paramVec, ViewPort paramViewPort)
  {
    // The x offset is added and the y offset subtracted; a cursor at (200, 100) with both offsets
    // 5 docks at (205, 95).
    paramViewPort.dockElement((AbstractDockablePG)this.move.element, this.move.handler, paramMouseEvent.getX() + this.move.offsetX, paramMouseEvent.getY() - this.move.offsetY, paramVec, this.move.dispatcher.geometryManager);
    if (this.dock != null) this.dock.setHighlight(false);
    this.dock = ((AbstractDockablePG)this.move.element).dockParent;
    if (this.dock != null) this.dock.setHighlight(true);
    this.move.element.algorithm.recompute();
    this.move.element.algorithm.refresh();
    Dispatcher.refresher.refreshFor(this.move.dispatcher);
  }

  public void mouseDragged(MouseEvent paramMouseEvent, Vec paramVec, ViewPort paramViewPort) {
    if (this.dock != null) this.dock.setHighlight(false);

    this.move.element.algorithm.recompute();
    this.move.element.algorithm.refresh();
    this.move.dispatcher.undoManager.record(this.move.operation);
    Dispatcher.refresher.refreshFor(this.move.dispatcher);
  }
}
