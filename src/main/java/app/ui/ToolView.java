/*
 * Input handler backed by a ColorSwatch, which serves as its component, mouse listener and mouse
 * motion listener. It reports the AnimationHandler's shared attribute keys but holds none itself.
 * Every get or set by CommandKey throws CommandException, while the label-based and name-based
 * setters delegate to KernelAttributes. It has no subsystems and ignores change listeners.
 */
package app.ui;

import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

class ToolView implements InputHandler {

private ColorSwatch listener;


   public Vector getAttributes() {


    return AnimationHandler.attributeKeys;

   }

   public void setAttribute(de.telnetec.geometry.LabeledElement key, de.telnetec.geometry.LabeledElement val) {
    KernelAttributes.loadAttribute(this, key, val);
  }


  public void setStringAttribute(String key, String val) {
    KernelAttributes.loadAttributeByName(this, key, val);
  }

  public void setAttribute(CommandKey key, CommandArgument val)
                                    throws CommandException {
    // Each id falls to default, so any key is rejected.
    switch (key.getId()) {
      default:
      throw new CommandException(this, key, val);
    }
  }

   public Object getAttribute(CommandKey key,
             de.telnetec.geometry.ValueFormat detail) throws  CommandException {
    switch (key.getId()) {
      default:
      throw new CommandException(this, key, null);
    }
  }
  public Subsystem[] getSubsystems() {
   return Subsystem.EMPTY;
  }

   public void addListener(de.telnetec.geometry.ChangeListener2 l) {}
   public void removeListener(de.telnetec.geometry.ChangeListener2 l) {}

       final AnimationHandler owner;

   ToolView(final AnimationHandler owner, Setting s, int index) {
     this.owner = owner;
       listener = new ColorSwatch(s, index);
    }

   public ViewComponent getComponent() { return listener; }
   public MouseListener getMouseListener() { return listener; }
   public MouseMotionListener getMouseMotionListener() { return listener; }

}
