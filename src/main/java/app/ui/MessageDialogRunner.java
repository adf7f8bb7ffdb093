/*
 * Runnable that shows a message dialog over the main frame using the stored title, message, type
 * and icon.
 */
package app.ui;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

class MessageDialogRunner implements Runnable {

     public void run() {
       JOptionPane.showMessageDialog(Application.getMainFrame(),
           message,
           title,
           messageType,
           icon);
     }

     final String title;
     final String message;
     /**
      * One of JOptionPane's message type constants; it also picks the look-and-feel icon when icon
      * is null.
      */
     final int messageType;
     final ImageIcon icon;


     MessageDialogRunner(String title,
     String message,
     int messageType,
     ImageIcon icon) {
       this.title = title;
       this.message = message;
       this.messageType = messageType;
       this.icon = icon;
     }

   }
