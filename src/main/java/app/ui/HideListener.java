/*
 * Calls the owning ValueField's notifyListeners each time the watched component is hidden.
 */
package app.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class HideListener extends ComponentAdapter {

    HideListener(final ValueField owner) {
        this.owner=owner;
    }
    @Override
    public void componentHidden(final ComponentEvent ce) {
        owner.notifyListeners();
    }
    final ValueField owner;
}
