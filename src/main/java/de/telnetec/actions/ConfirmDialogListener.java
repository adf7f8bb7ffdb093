/*
 * OK listener for the algorithm dialog: it hides the dialog and sets the owner's confirmed flag,
 * the only place that flag becomes true.
 */
package de.telnetec.actions;

import app.ui.DialogWindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmDialogListener implements ActionListener {
  final DialogWindow dialog;

  final CreateGraphAlgorithm owner;
  ConfirmDialogListener(final CreateGraphAlgorithm algorithm, final DialogWindow dialog) {
    this.owner = algorithm; this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    dialog.hide();
    // perform reads this flag once the modal show call returns; the cancel listener leaves it
    // false.
    owner.confirmed = true;
  }
}
