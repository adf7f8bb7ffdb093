/*
 * Handles dragging an element in Move mode. On press it builds a MoveAction that wraps a
 * DeleteAction, marks the element as moving and moves it to the press point. Each drag moves the
 * element, finishes the move, applies moveElements and records the operation for undo. On release
 * it moves the element to the final point, broadcasts the move through the port state and, when
 * animateMoves is on, sweeps the element from startPos. Every handler then steps a running
 * animation.
 */
package de.telnetec.modes;

import app.ui.PortStyle;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Interpolatable;
import de.telnetec.math.Vec;
import de.telnetec.ports.ViewPort;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

class DragMoveListener
  implements ModeEventListener
{
  /**
   * startPos is where an animated sweep begins; lastPos holds each interpolated step.
   */
  private Vec startPos;
  private Vec lastPos;
  /**
   * Set after a sweep so that later releases don't sweep again until the next press clears it.
   */
  private boolean animating;
  final Move move;

  DragMoveListener(Move paramMove)
  {
    this.move = paramMove;
    this.startPos = new Vec();
    this.lastPos = new Vec();
  }

  public void keyReleased(KeyEvent e) {
  }

  public void keyTyped(KeyEvent e) {
  }

  public void keyPressed(KeyEvent e) {
  }

  public void mousePressed(MouseEvent paramMouseEvent, Vec paramVec, ViewPort paramViewPort)
  {
    // The start position is reset on each press and set to the press point when animated moves
    // are on, so that the release sweeps from there.
    this.startPos.setReal3(0D, 0D, 0D);
    this.animating = false;

    PGElement el = this.move.element;

    DeleteAction delete = new DeleteAction(this, el);
    this.move.operation = new MoveAction(this.move.dispatcher, delete, this.move.element);

    if (this.move.dispatcher.animations != null)
      this.move.dispatcher.animations.currentElement = el;

    this.move.dispatcher.geometryManager.markMoving(this.move.element);
    this.move.dispatcher.setCurrentElement(this.move.element);
    this.move.interactive.moveElement(this.move.element, paramVec);

    // Draw mode is 1 after a press and 0 while dragging.
    this.move.dispatcher.drawMode.mode = 1;

    this.move.dispatcher.addGeometryAlgorithm(this.move.interactive);
    this.move.dispatcher.setScriptMode(3);

    if (this.move.dispatcher.geometryManager.animateMoves) {
      this.startPos.copyFrom(paramVec);
    }

    if ((this.move.dispatcher.animations != null) && (this.move.dispatcher.animations.animRunning.value))
      this.move.dispatcher.animations.step();
  }

  public void mouseReleased(MouseEvent paramMouseEvent, Vec paramVec, ViewPort paramViewPort)
  {
    this.move.interactive.moveElement(this.move.element, paramVec);
    this.move.dispatcher.addGeometryAlgorithm(this.move.interactive);
    this.move.dispatcher.setScriptMode(3);

    // Sends "move", the element name, then re1, im1, re2, im2, re3 and im3 as strings, in this
    // fixed order.
    PortStyle port = this.move.dispatcher.getPortState();
    if (port != null) {
      port.broadcast("move");
      port.broadcast(this.move.element.name);
      port.broadcast(Double.toString(paramVec.re1));
      port.broadcast(Double.toString(paramVec.im1));
      port.broadcast(Double.toString(paramVec.re2));
      port.broadcast(Double.toString(paramVec.im2));
      port.broadcast(Double.toString(paramVec.re3));
      port.broadcast(Double.toString(paramVec.im3));
    }
    // Without animation, startPos follows the release point.
    if (!this.move.dispatcher.geometryManager.animateMoves) {
      this.animating = false;
      this.startPos.copyFrom(paramVec);
    }
    else {
      if (!this.animating) {
        // i grows by 0.1 per step; ten additions give 0.9999999999999999, which is still below 1,
        // so the loop runs eleven times from startPos to just short of the release point.
        for (double i = 0D; i < 1D; i += 0.1D) {
          this.lastPos.interpolate((Interpolatable)this.startPos, (Interpolatable)paramVec, i);
          this.move.interactive.moveElement(this.move.element, this.lastPos);

          this.move.dispatcher.addGeometryAlgorithm(this.move.interactive);
        }
      }
      this.animating = true;
    }

    if ((this.move.dispatcher.animations != null) && (this.move.dispatcher.animations.animRunning.value))
      this.move.dispatcher.animations.step();
  }

  public void mouseDragged(MouseEvent paramMouseEvent, Vec paramVec, ViewPort paramViewPort)
  {
    if (this.move.dispatcher.animations != null)
      this.move.dispatcher.animations.currentElement = null;

    this.move.interactive.moveElement(this.move.element, paramVec);

    this.move.dispatcher.drawMode.mode = 0;

    this.move.dispatcher.addGeometryAlgorithm(this.move.interactive);
    this.move.dispatcher.geometryManager.finishMove();

    ((MoveAction)this.move.operation).moveElements();
    this.move.dispatcher.undoManager.record(this.move.operation);

    if ((this.move.dispatcher.animations != null) && (this.move.dispatcher.animations.animRunning.value))
      this.move.dispatcher.animations.step();
  }
}
