/*
 * Fills the control with each mode item's menu item, places it in the center of the container,
 * revalidates its parent and moves the frame from ResourceImage.getFrame to the container's screen
 * position, which needs the container showing on screen.
 */
package de.telnetec.ports;

import app.ui.ModeItem;

import java.awt.Component;
import java.awt.Container;

class ControlLayoutTask implements Runnable {
   final ModeItem[] items;
   final Container container;
   final CustomControl control;

   ControlLayoutTask(CustomControl control, ModeItem[] items, Container container) {
      this.control = control;
      this.items = items;
      this.container = container;
   }

   public void run() {
      for(int i = 0; i < this.items.length; ++i) {
         ModeItem item = this.items[i];
         this.control.add((Component)item.getMenuItem());
      }

      this.container.add("Center", this.control);
      this.control.invalidate();
      this.control.getParent().validate();
      de.telnetec.toolkit.ResourceImage.getFrame().setLocation(this.container.getLocationOnScreen());
   }
}
