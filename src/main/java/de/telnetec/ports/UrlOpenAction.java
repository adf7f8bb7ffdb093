/*
 * Opens the geometry manager's linkUrl through the dispatcher's applet context when the action
 * fires; a malformed URL is caught and ignored, so nothing opens.
 */
package de.telnetec.ports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

class UrlOpenAction implements ActionListener {
   final Dispatcher dispatcher;
   final ViewPort viewPort;

   UrlOpenAction(ViewPort viewPort, Dispatcher osc) {
      this.viewPort = viewPort;
      this.dispatcher = osc;
   }

   public void actionPerformed(ActionEvent evt) {
      URL url = null;

      try {
         url = new URL(this.dispatcher.geometryManager.linkUrl);
         this.dispatcher.appletContext.showDocument(url);
      } catch (MalformedURLException e) {
      }

   }
}
