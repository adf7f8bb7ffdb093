package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Steps the font chooser's combo back to the previous font; the first font stays.
 */
class PreviousFontListener implements ActionListener {

    final ComboBoxView selector;

    PreviousFontListener(final ComboBoxView sel) {
        selector = sel;
    }

    public void actionPerformed(final ActionEvent e) {
        int idx = selector.getSelectedIndex();
        if (idx > 0) selector.setSelectedIndex(idx - 1);
    }
}
