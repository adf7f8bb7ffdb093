/*
 * Shows a small non-modal dialog holding a localized label and a text field, and keeps both so the
 * caller can read the entered text later. The title and prompt come from the messages
 * title+"Title" and title+"Text".
 */
package de.telnetec.controls;

import de.telnetec.toolkit.CDialog;
import de.telnetec.toolkit.CTextField;
import de.telnetec.toolkit.ResourceImage;
import de.telnetec.toolkit.UI;

import java.awt.FlowLayout;

public final class ParameterEditor {

  CDialog cd;
  CTextField tf;

  public static ParameterEditor getParameterEditor(String title, String initialentry) {
    ParameterEditor pe = new ParameterEditor();
    // The dialog is shown before it is returned, so the caller only reads it or toggles its
    // visibility afterwards.
    pe.cd = UI.getDialog(ResourceImage.getFrame(), null);
    CDialog cd = pe.cd;
    cd.setModal(false);
    cd.setTitle(Intl.getMessage(title+"Title"));
    cd.setLayout(new FlowLayout());
    cd.add(UI.getLabel(Intl.getMessage(title+"Text")));
    pe.tf = UI.getTextField(initialentry, 15);
    cd.add(pe.tf);
    cd.pack();
    cd.setResizable(false);
    // Closing is handled by the WindowCloser.getHide listener; setVisible can show the same dialog
    // again.
    cd.addWindowListener(WindowCloser.getHide());
    cd.show();
    return pe;
  }

  public String getText() { return tf.getText(); }

  public void setVisible(boolean b) { cd.setVisible(b); }

}
