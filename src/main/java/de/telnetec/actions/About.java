package de.telnetec.actions;

import de.telnetec.Cindy;
import de.telnetec.controls.Intl;
import de.telnetec.controls.MessageDialog;
import de.telnetec.ports.ViewPort;

import java.net.ServerSocket;

/** Shows an about dialog */
public class About extends Action {

  /**
   * Runs showAboutBox on a new thread, so doIt returns at once and actionPerformed clears the
   * kernel block while the dialog is still open.
   */
  public void doIt(ViewPort myPort) {
    // The dialog is shown from a separate thread:
    new Thread() {
        public void run() {
          showAboutBox();
        }
      }.start();
  }
  
  final void showAboutBox() {
    StringBuffer message = new StringBuffer( Intl.getMessage("aboutMessage") );
    message.append("|Version: ");
    message.append(Cindy.version);
    message.append("|");
    
    // get free memory:
    System.gc(); // get the garbage collection to release memory
    message.append("Free Memory: ");
    message.append(Runtime.getRuntime().freeMemory());
    message.append(" bytes.");
    
   ServerSocket socket = null;
   // Either the kernel socket holder or its server socket may be null; the server line is added
   // only when both exist.
   if( kernel.getSocket()!=null ) 
     socket=kernel.getSocket().getSocket();    
   if( socket!=null ) {
      message.append("|Running as server on port ");
      message.append(socket.getLocalPort());
      message.append(" on IP ");
      message.append(socket.getInetAddress().toString());
    }
    MessageDialog.showMessage( "aboutTitle", message.toString() );
  }
}
