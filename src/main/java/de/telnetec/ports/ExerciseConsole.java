/*
 * Shows exercise messages in a read-only, word-wrapping text area inside a scroll pane, with font
 * and colors from Settings. handleEvent queues a clear for type 7 events, then consumes leading
 * openURL commands. The first one that opens a page ends the call; otherwise the rest of the
 * message is queued for appending through DialogLayout.invokeLater and logged.
 */
package de.telnetec.ports;

import de.telnetec.geometry.ExerciseListener;

import app.ui.DialogLayout;
import de.telnetec.geometry.ExerciseEvent;
import app.ui.Logger;
import app.ui.Settings;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Color;
import java.net.URL;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ExerciseConsole extends JPanel implements ExerciseListener {
   private static final Logger log = Logger.getLogger("de.telnetec.ports.ExerciseConsole");
   JTextArea textArea;
   private JScrollPane scrollPane;

   @Override
   public void setSize(int i, int j) {
      this.scrollPane.setSize(i, j);
      super.setSize(i, j);
   }

   public ExerciseConsole() {
      this.setLayout(new BorderLayout());
      this.textArea = new JTextArea();
      this.textArea.setEditable(false);
      this.textArea.setLineWrap(true);
      this.textArea.setWrapStyleWord(true);
      this.scrollPane = new JScrollPane(this.textArea);
      // In ScrollPaneConstants, 20 means a vertical bar as needed and 31 no horizontal bar, which
      // suits the line wrapping.
      this.scrollPane.setVerticalScrollBarPolicy(20);
      this.scrollPane.setHorizontalScrollBarPolicy(31);
      this.add(this.scrollPane, "Center");
      this.textArea.setFont(Settings.getFont("cinderella.dialog.font"));
      this.textArea.setForeground(Settings.getColor("cinderella.console.foreground", Color.black));
      this.textArea.setBackground(Settings.getColor("cinderella.console.background", Color.white));
   }

   public void handleEvent(ExerciseEvent evt) {
      String tx = evt.getMessage();
      if (evt.getType() == 7) {
         // The clear task is queued before the append at the end of this method.
         DialogLayout.invokeLater(new ConsoleClearTask(this));
      }

      // leading "openURL(...)[target];" commands are executed instead of being shown
      while(tx.trim().startsWith("openURL")) {
         URL _context = null;

         String _url;
         try {
            // The URL lies between the first "(" and ")", the target between the first "[" and
            // "]": "openURL(a.html)[main];Done" gives a.html and main. When a substring call
            // throws, the value becomes null, and a null URL skips opening.
            _url = tx.substring(tx.indexOf("(") + 1, tx.indexOf(")"));
         } catch (Exception e) {
            _url = null;
         }

         if (_url != null) {
            String _target;
            try {
               _target = tx.substring(tx.indexOf("[") + 1, tx.indexOf("]"));
            } catch (Exception e) {
               _target = null;
            }

            // The parent must be an Applet; this cast sits outside every try.
            Applet _applet = (Applet)this.getParent();
            AppletContext _appletContext = _applet.getAppletContext();
            // openURLBASE resolves the URL against the applet's document base; plain openURL uses
            // a null context, so the URL must be absolute or the URL constructor throws.
            if (tx.trim().startsWith("openURLBASE")) {
               _context = _applet.getDocumentBase();
            }

            try {
               if (_target == null) {
                  _appletContext.showDocument(new URL(_context, _url));
               } else {
                  _appletContext.showDocument(new URL(_context, _url), _target);
               }
               return;
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

         // On failure, the command up to the first ';' (character code 59) is dropped; with no ';'
         // the text becomes empty, the loop ends and an empty message is appended.
         if (tx.indexOf(59) != -1) {
            tx = tx.substring(tx.indexOf(59) + 1);
         } else {
            tx = "";
         }
      }

      DialogLayout.invokeLater(new ConsoleAppender(this, tx, evt));
      log.info(tx);
   }
}
