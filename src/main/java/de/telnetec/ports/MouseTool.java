package de.telnetec.ports;

import app.ui.Command;
import de.telnetec.math.Vec;
import de.telnetec.modes.Mode;

import java.awt.event.MouseEvent;

/**
 * Command driven by a mouse event in a given mode and port.
 */
public abstract class MouseTool extends Command {

  protected Mode tool;
  protected MouseEvent mouseEvent;
  /**
   * This Vec belongs to the tool and is overwritten in startTool, so it never aliases the caller's
   * Vec.
   */
  protected Vec position=new Vec();
  protected ViewPort port;
  
  protected MouseTool() {
  }
  
  

  /**
   * Stores the mode, the triggering mouse event, a copy of the position and
   * the port for this tool.
   */
  public void startTool(Mode tool,MouseEvent mouseEvent, Vec position, ViewPort port) {
    this.tool=tool;
    this.mouseEvent=mouseEvent;
    this.position.copyFrom(position);
    this.port=port;
  }

  /**
   * Runs the scripts of the occasion (Dispatcher.setScriptMode) with the pointer where the event
   * happened, where mouse() reads it.
   */
  protected void runScripts(int occasion) {
    port.context.setDragStart(position, port);
    port.context.setScriptMode(occasion);
  }

  /**
   * Hands a pooled tool back to its pool; tools that are not pooled keep nothing.
   */
  public void recycle() {
  }

  @Override
  public void undo() {
    recycle();
  }

}
