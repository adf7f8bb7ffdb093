/*
 * Hides the given dialog when it is deactivated and AWT reports no opposite window, as happens
 * when focus leaves the application.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class AutoHideWindowListener extends WindowAdapter {
    final PersistentDialog2 dialog;
    
    AutoHideWindowListener(
        PersistentDialog2 dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void windowDeactivated(WindowEvent e) {
        if (e.getOppositeWindow() == null) {
            dialog.setVisible(false);
        }
    }
}
