/*
 * Action listener that advances a combo box selection by one item.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextItemListener implements ActionListener {

    final ComboBoxView selector;

    /** Creates a new instance. */
    NextItemListener(final ComboBoxView sel) {
        selector=sel;
    }

    public void actionPerformed(final ActionEvent e) {
        int idx=selector.getSelectedIndex();
        // The upper bound is the number of font names, not the combo's own item count; at index
        // length-1 nothing changes.
        if (idx<FontChooser.getFontNames().length-1) selector.setSelectedIndex(idx+1);
    }

}
