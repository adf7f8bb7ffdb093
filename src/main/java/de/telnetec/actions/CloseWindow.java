/*
 * Closes the window of the given view port through a CloseWindowTask that is handed to
 * DialogLayout.runLater.
 */
package de.telnetec.actions;

import app.ui.DialogLayout;

import de.telnetec.ports.ViewPort;

public class CloseWindow extends Action {
    @Override
    public void perform(ViewPort v, boolean shift) {
        DialogLayout.runLater(new CloseWindowTask(this, v));
    }
}
