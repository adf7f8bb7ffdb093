package de.telnetec.api.visage;

import core.CanvasPanel;
import app.ui.CommandArgument;
import app.ui.CommandException;
import app.ui.CommandKey;
import core.ControlHandler;
import core.ElementHandler;
import app.ui.KernelAttributes;
import app.ui.ScriptException;
import app.ui.Subsystem;

import de.telnetec.geometry.ElementEvent;
import de.telnetec.geometry.LabeledElement;
import de.telnetec.geometry.ValueContext;

import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

/**
 * Element handler for the vertex queue element; command key 168 toggles it.
 */
class VertexQueueElementHandler implements ElementHandler {

  private Vector options;
  private MouseListener mouseListener;
  private MouseMotionListener mouseMotionListener;
  private CanvasPanel panel;

  final VertexQueue queue;

  boolean enabled;

  public VertexQueueElementHandler(VertexQueue queue) {
  	this.queue = queue;
  	this.enabled=true;
  	
  	this.options = new Vector(1);
  	this.mouseListener = new VertexQueueMouseListener(this);
  	this.mouseMotionListener = new VertexQueueMouseMotionListener(this);
  	// The panel doubles as the control handler.
  	this.panel = new VertexQueuePanel(this);
  	
	options.add(VertexQueue.ELEMENT_TYPE);	
  }

  public Vector getElementList() {
    return options;
  }

  public void setAttribute(LabeledElement source, LabeledElement dest) {
    KernelAttributes.setAttribute(this, source, dest);
  }

  public void setKernelParameter(String param, String value) {
    KernelAttributes.setKernelParameter(this, param, value);
  }
  public void setValue(CommandKey key, CommandArgument value) throws CommandException, ScriptException {
    switch (key.getId()) {
      // Only key 168 is accepted; other keys raise CommandException.
      case 168:
        enabled = value.getBoolean();
        break;
      default:
        throw new CommandException(this, key, value);
    }
  }

  public Object getCustomValue(CommandKey key, ValueContext vc) throws CommandException {
    switch (key.getId()) {
    	case 168:
        // Reports the flag that setValue writes for key 168.
        return enabled ? Boolean.TRUE : Boolean.FALSE;
        
      default:
        throw new CommandException(this, key, null);
    }
  }

  public Subsystem[] getSubsystems() {
    return DEFAULT_SUBSYSTEMS;
  }

  /**
   * Element add and remove events are ignored.
   */
  public void onElementAdded(ElementEvent pgElementEvent) {
    
  }

  public void onElementRemoved(ElementEvent pgElementEvent) {
  
  }

  public ControlHandler getControlHandler() {
    return panel;
  }
  
  public MouseListener getMouseListener() {
    return mouseListener;
  }

  public MouseMotionListener getMouseMotionListener() {
    return mouseMotionListener;
  }

}
