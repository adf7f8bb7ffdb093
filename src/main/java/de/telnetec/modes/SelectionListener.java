/*
 * Rubber-band selection for Move mode. On press the rectangle is added to the view with both
 * corners at the press point. On drag and release the end corner follows the cursor, the selection
 * buffer is cleared, and the elements inside the rectangle are collected and selected. On release
 * the list is also emptied first and the rectangle is removed.
 */
package de.telnetec.modes;

import de.telnetec.math.Vec;
import de.telnetec.ports.ViewPort;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

class SelectionListener
  implements ModeEventListener
{
  SelectionRectangle selectionBox;
  private ArrayList selected;
  final Move move;

  SelectionListener(Move paramMove)
  {
    this.move = paramMove;
    this.selectionBox = new SelectionRectangle(this);
    this.selected = new ArrayList();
  }

  public void keyReleased(KeyEvent e) {
  }

  public void keyTyped(KeyEvent e) {
  }

  public void keyPressed(KeyEvent e) {
  }

  public void mousePressed(MouseEvent paramMouseEvent, Vec paramVec, ViewPort paramViewPort)
  {
    paramViewPort.addDrawable(this.selectionBox);
    this.selectionBox.setStart(paramVec);
    this.selectionBox.setEnd(paramVec, paramViewPort);
  }

  public void mouseReleased(MouseEvent paramMouseEvent, Vec paramVec, ViewPort paramViewPort)
  {
    this.selectionBox.setEnd(paramVec, paramViewPort);

    this.move.dispatcher.geometryManager.clearSelectionBuffer();
    this.selected.clear();
    paramViewPort.collectInRect(this.selected, this.selectionBox.s, this.selectionBox.e);

    this.move.dispatcher.geometryManager.selectElements(this.selected, true);

    paramViewPort.removeDrawable(this.selectionBox);
  }

  public void mouseDragged(MouseEvent paramMouseEvent, Vec paramVec, ViewPort paramViewPort)
  {
    this.selectionBox.setEnd(paramVec, paramViewPort);

    this.move.dispatcher.geometryManager.clearSelectionBuffer();
    // The list is not cleared here, so elements collected during a drag build up in it until
    // release clears it.
    paramViewPort.collectInRect(this.selected, this.selectionBox.s, this.selectionBox.e);

    this.move.dispatcher.geometryManager.selectElements(this.selected, true);
  }
}
