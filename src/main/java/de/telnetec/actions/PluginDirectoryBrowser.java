/*
 * Browse button listener of the algorithm dialog: it opens a ClassChooserDialog over one
 * directory, listing GraphAlgorithm classes, and writes the accepted class name into the class
 * field. The directory is chosen with the same rule perform uses for loading, so the listed
 * classes are those the loader will look for.
 */
package de.telnetec.actions;

import app.ui.CheckableItem;
import app.ui.DialogWindow;
import app.ui.FocusableControl;
import app.ui.Settings;

import de.telnetec.api.visage.GraphAlgorithm;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class PluginDirectoryBrowser implements ActionListener {
  final FocusableControl directoryField;
  final CheckableItem useExternalBox;
  final CheckableItem useDirectoryBox;
  final FocusableControl classField;
  final DialogWindow dialog;

  final CreateGraphAlgorithm owner;
  PluginDirectoryBrowser(final CreateGraphAlgorithm algorithm, final CheckableItem useExternalBox, final CheckableItem useDirectoryBox, final FocusableControl directoryField, final DialogWindow dialog, final FocusableControl classField) {
    this.owner = algorithm; this.useExternalBox = useExternalBox; this.useDirectoryBox = useDirectoryBox; this.directoryField = directoryField; this.dialog = dialog; this.classField = classField;
  }

  public void actionPerformed(ActionEvent e) {
    String s;

    // Both boxes checked means the typed directory; otherwise the plugin folder under the base
    // directory.
    if (useExternalBox.isChecked() && useDirectoryBox.isChecked())
      s = directoryField.getText();
    else
      s = Settings.getBaseDirectory()+"/plugin";

    System.out.println("Load from directory: "+s);
    File dirs[] = new File[1];
    dirs[0] = new File(s);
    // The dialog window is cast to java.awt.Dialog to act as parent, so it must be one at runtime.
    ClassChooserDialog ccd = new ClassChooserDialog((Dialog)dialog, dirs, GraphAlgorithm.class, owner.dispatcher);
    ccd.pack();
    // The chooser is modal, so its result can be read right after this call.
    ccd.setVisible(true);
    // Cancel or a non-leaf selection leaves the class field unchanged.
    if (ccd.isAccepted()) {
      classField.setText(ccd.getSelectedClass());
    }
  }
}
