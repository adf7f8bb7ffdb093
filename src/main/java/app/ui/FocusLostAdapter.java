/*
 * Calls commit on its owner every time the listened component loses focus, temporary losses
 * included.
 */
package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostAdapter extends FocusAdapter {
    final CommitTarget owner;
    
    FocusLostAdapter(CommitTarget owner) {
        this.owner = owner;
    }
    
    @Override
    public void focusLost(FocusEvent focusEvent) {
        owner.commit();
    }
}
