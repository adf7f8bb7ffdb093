/*
 * Hides the given dialog through hide() whenever the listened control fires, whatever its action
 * command.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideDialogListener implements ActionListener {
    final DialogWindow d;
    final LicenseDialogTask owner;
    
    HideDialogListener(LicenseDialogTask owner,
        DialogWindow d) {
        this.owner=owner;
        this.d = d;
    }
    
    public void actionPerformed(ActionEvent e) {
        d.hide();
    }
}
