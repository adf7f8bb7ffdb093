/*
 * On every change, copies the color chooser's current color to the dialog's shared color target,
 * if one is set.
 */
package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ColorChangeListener implements ChangeListener {

    public void stateChanged(ChangeEvent e) {
      if (ColorChooserDialog.colorTarget != null) {
        ColorChooserDialog.colorTarget.setColor(ColorChooserDialog.colorChooser.getColor());
      }
    }
}
