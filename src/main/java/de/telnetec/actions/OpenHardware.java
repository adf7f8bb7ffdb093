/*
 * Shows a second window holding the kernel's hardware view. The frame is built on the first call
 * and kept in the frame field, so later calls show the same window again.
 */
package de.telnetec.actions;

import de.telnetec.Cindy;
import de.telnetec.ports.ViewPort;
import de.telnetec.toolkit.ResourceImage;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/** Opens the hardware view, that is a second view on this construction */
public class OpenHardware extends Action {
	
 public OpenHardware() {}
 public OpenHardware(Cindy k) {
   kernel = k;
 }
  
  public void doIt(ViewPort myPort) {
    openFrame();
  }

  /**
   * Stays null until the first openFrame call.
   */
  Frame frame=null;

  public void openFrame(){
    if(frame==null)
      frame=createHard();
    if(frame!=null)
      frame.show();
  }
  private Frame createHard() {
    // The hardware view must be created before it is added to the frame below.
    kernel.createHardwareView();
    frame = new Frame();
    frame.setIconImage(ResourceImage.getImage("icon.16.gif"));
    frame.setSize(500,500);
    WindowListener l = new WindowAdapter() {
	      public void windowClosing(WindowEvent e) {
                Frame c = (Frame) e.getSource();
                // Closing only hides the frame, so it stays cached and openFrame can show it
                // again.
                c.setVisible(false);
	      }
	    };
    frame.addWindowListener(l);
    frame.add(kernel.hardwareview);
    // Keys typed into the frame go to the hardware view's listener.
    frame.addKeyListener(kernel.hardwareview.myListener);
    return frame;
  }
}
