/*
 * Input handler for one VertexQueue. It creates a mouse listener, a motion listener and a
 * VertexQueuePanel, each holding this handler, and lists the queue element type as its only
 * option. The panel checks the enabled flag owned here before painting the queue. Keyed attribute
 * access handles only key id 168; loads by element or by name go to KernelAttributes.
 */
package de.telnetec.api.visage;

import app.ui.BlankComponent;
import app.ui.CommandArgument;
import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.InputHandler;
import app.ui.KernelAttributes;
import app.ui.ScriptException;
import app.ui.Subsystem;
import app.ui.ViewComponent;

import de.telnetec.geometry.ChangeListener2;
import de.telnetec.geometry.LabeledElement;
import de.telnetec.geometry.ValueFormat;

import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

class VertexQueueElementHandler implements InputHandler {

  private Vector options;
  private MouseListener mouseListener;
  private MouseMotionListener mouseMotionListener;
  private BlankComponent panel;

  final VertexQueue queue;

  boolean enabled;

  public VertexQueueElementHandler(VertexQueue queue) {
  	this.queue = queue;
  	// Starts enabled, so the panel paints the queue from its first paint call.
  	this.enabled=true;
  	
  	this.options = new Vector(1);
  	this.mouseListener = new VertexQueueMouseListener(this);
  	this.mouseMotionListener = new VertexQueueMouseMotionListener(this);
  	this.panel = new VertexQueuePanel(this);
  	
	options.add(VertexQueue.ELEMENT_TYPE);	
  }

  public Vector getAttributes() {
    return options;
  }

  public void setAttribute(LabeledElement source, LabeledElement dest) {
    KernelAttributes.loadAttribute(this, source, dest);
  }

  public void setStringAttribute(String param, String value) {
    KernelAttributes.loadAttributeByName(this, param, value);
  }
  public void setAttribute(CommandKey key, CommandArgument value) throws CommandException, ScriptException {
    // Key 168 sets enabled from the argument's boolean, and turning it off makes the panel's paint
    // draw nothing. Other ids throw CommandException.
    switch (key.getId()) {
      case 168:
        enabled = value.getBoolean();
        break;
      default:
        throw new CommandException(this, key, value);
    }
  }

  public Object getAttribute(CommandKey key, ValueFormat vc) throws CommandException {
    switch (key.getId()) {
    	case 168:
        // Returns the shared Boolean constants; unknown ids throw with a null value.
        return enabled ? Boolean.TRUE : Boolean.FALSE;
        
      default:
        throw new CommandException(this, key, null);
    }
  }

  public Subsystem[] getSubsystems() {
    // No subsystems of its own: returns EMPTY.
    return EMPTY;
  }

  public void addListener(ChangeListener2 pgElementEvent) {
    
  }

  public void removeListener(ChangeListener2 pgElementEvent) {
  
  }

  public ViewComponent getComponent() {
    return panel;
  }
  
  public MouseListener getMouseListener() {
    return mouseListener;
  }

  public MouseMotionListener getMouseMotionListener() {
    return mouseMotionListener;
  }

}
