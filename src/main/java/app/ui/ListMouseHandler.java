package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Scrolls the entry the user clicked in a list panel fully into view.
 */
class ListMouseHandler extends MouseAdapter {

    final ListPanel panel;

    ListMouseHandler(ListPanel panel) {
        this.panel = panel;
    }

    public void mouseClicked(MouseEvent e) {
        int index = panel.list.locationToIndex(e.getPoint());
        if (index >= 0) {
            panel.list.ensureIndexIsVisible(index);
        }
    }
}
