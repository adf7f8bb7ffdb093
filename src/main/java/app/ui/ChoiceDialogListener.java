/*
 * Records which of four buttons closed a dialog: action commands CMD0XX to CMD3XX map to choice 0
 * to 3, anything else to -1, then the dialog is hidden.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChoiceDialogListener implements ActionListener {
    /**
     * Read by the caller once the dialog is hidden; it stays 0 until an action arrives.
     */
    int choice;
    DialogWindow dialog;
    
    public ChoiceDialogListener(DialogWindow dialog) {
        this.dialog = dialog;
    }
    
    public void actionPerformed(ActionEvent ae) {
        String cmd = ae.getActionCommand();
        if (cmd.equals("CMD0XX"))
            choice = 0;
        else if (cmd.equals("CMD1XX"))
            choice = 1;
        else if (cmd.equals("CMD2XX"))
            choice = 2;
        else if (cmd.equals("CMD3XX"))
            choice = 3;
        else
        choice = -1;
        dialog.setVisible(false);
    }
}
