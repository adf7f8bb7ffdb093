package de.telnetec.actions;

import app.ui.Dialogs;
import app.ui.Messages;
import de.telnetec.Version;
import de.telnetec.ports.ViewPort;

import java.net.ServerSocket;
import javax.swing.JOptionPane;

/** Shows an about dialog */
public class About extends Action {

  /**
   * Runs showAboutBox on a new thread, so perform returns at once while the dialog is still
   * open.
   */
  @Override
  public void perform(ViewPort myPort, boolean shift) {
    // The dialog is shown from a separate thread:
    new Thread() {
        public void run() {
          showAboutBox();
        }
      }.start();
  }
  
  final void showAboutBox() {
    StringBuffer message = new StringBuffer( Messages.getString("aboutMessage") );
    message.append("|Version: ");
    message.append(Version.version);
    message.append("|");
    
    // get free memory:
    System.gc(); // get the garbage collection to release memory
    message.append("Free Memory: ");
    message.append(Runtime.getRuntime().freeMemory());
    message.append(" bytes.");
    
   ServerSocket socket = null;
   // Either the kernel socket holder or its server socket may be null; the server line is added
   // only when both exist.
   if( dispatcher.getPortState()!=null ) 
     socket=dispatcher.getPortState().getSocket();    
   if( socket!=null ) {
      message.append("|Running as server on port ");
      message.append(socket.getLocalPort());
      message.append(" on IP ");
      message.append(socket.getInetAddress().toString());
    }
    Dialogs.showMessage( Messages.getString("aboutTitle"), message.toString().replace('|', '\n'), true, null, JOptionPane.INFORMATION_MESSAGE );
  }
}
