/*
 * Action listener that answers every action event by calling notifyListeners on its ValueField.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommitActionListener implements ActionListener {

    /** A listener that commits a {@link ValueField}. */
    final ValueField panel;

    CommitActionListener(final ValueField panel) {
        this.panel=panel;
    }

    public void actionPerformed(final ActionEvent e) {panel.notifyListeners();}


}
