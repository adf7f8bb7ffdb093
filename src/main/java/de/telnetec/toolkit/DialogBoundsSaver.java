/*
 * Keeps one listener per Preferences object in a static table, so callers passing the same
 * Preferences share one instance; whenever a CDialog it listens to is moved or resized, the
 * dialog's bounds are stored in those preferences under the dialog's identifier.
 */
package de.telnetec.toolkit;

import de.telnetec.controls.Preferences;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Hashtable;

public class DialogBoundsSaver implements ComponentListener {
  
    private static Hashtable myHash = new Hashtable(5);
    
    private Preferences prefs;
    
    private DialogBoundsSaver(Preferences p) {
      prefs = p;
    }
    
    public static DialogBoundsSaver getInstance(Preferences p) {
      DialogBoundsSaver dbs = (DialogBoundsSaver)myHash.get(p);
      if (myHash.get(p) == null) {
          dbs = new DialogBoundsSaver(p);
          myHash.put(p,dbs);
      }
      return dbs;
    }

    private void saveBounds(ComponentEvent e) {
        
        CDialog cd = null;
        // A source that is not a CDialog fails the cast and is ignored, leaving cd null.
        try {
            cd = (CDialog) e.getSource();
        }
        catch (Exception ee) {

        }
        if (cd != null) {
            String s = cd.getIdent();
            // Dialogs without an identifier have no preference key and are skipped.
            if (s != null) 
             prefs.setUserDefault(s,cd.getBounds());
        }
    }
    
    public void componentResized(ComponentEvent e) {
        saveBounds(e);
    }

    public void componentMoved(ComponentEvent e) {
        saveBounds(e);
    }

    public void componentHidden(ComponentEvent e) {
    }

    public void componentShown(ComponentEvent e) {
    }
}
