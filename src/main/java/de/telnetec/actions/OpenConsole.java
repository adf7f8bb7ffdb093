/*
 * Opens a console window that receives the prover's events for as long as it is open.
 */
package de.telnetec.actions;

import de.telnetec.Cindy;
import de.telnetec.ports.Console;
import de.telnetec.ports.ViewPort;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Opens the verbose console so the user can see what is happening */
public class OpenConsole extends Action {
	
 public OpenConsole() {}
 public OpenConsole(Cindy k) {
   kernel = k;
 }
  
  public void doIt(ViewPort myPort) {
  	// Each call makes a new console, so several can be open at once.
  	final Console cons = new Console();
			cons.setSize(200,80);
			kernel.program.addProverListener(cons);
			cons.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent we) {
					// The listener is removed when the window closes, so a closed console gets no
					// more events, and the window is then disposed.
					getKernel().program.removeProverListener(cons);
					((Window)we.getSource()).setVisible(false);
					((Window)we.getSource()).dispose();
				}
			});
			cons.show();
  }
}
