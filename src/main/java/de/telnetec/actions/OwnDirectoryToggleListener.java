/*
 * Keeps the directory field and its browse button enabled and editable only while both the
 * external-algorithm box and the own-directory box are checked, recomputing that on each change of
 * the directory box.
 */
package de.telnetec.actions;

import app.ui.Button;
import app.ui.CheckableItem;
import app.ui.FocusableControl;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class OwnDirectoryToggleListener implements ItemListener {
  final FocusableControl directoryField;
  final CheckableItem useExternalBox;
  final CheckableItem useDirectoryBox;
  final Button button;

  final CreateGraphAlgorithm owner;
  OwnDirectoryToggleListener(final CreateGraphAlgorithm algorithm, final FocusableControl directoryField, final CheckableItem useExternalBox, final CheckableItem useDirectoryBox, final Button button) {
    this.owner = algorithm; this.directoryField = directoryField; this.useExternalBox = useExternalBox; this.useDirectoryBox = useDirectoryBox; this.button = button;
  }

  public void itemStateChanged(ItemEvent e) {
    // Uses the same condition that perform applies when it first builds these controls, so the
    // state stays the same after any toggle.
    directoryField.setEditable(useExternalBox.isChecked() && useDirectoryBox.isChecked());
    directoryField.setEnabled(useExternalBox.isChecked() && useDirectoryBox.isChecked());
    button.setEnabled(useExternalBox.isChecked() && useDirectoryBox.isChecked());
  }
}
