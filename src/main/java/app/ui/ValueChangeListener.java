/*
 * Copies a new color scheme from each snapshot into the owner, and refreshes only when the
 * reference changes; null snapshots are ignored.
 */
package app.ui;

import de.telnetec.ports.StateListener;

class ValueChangeListener implements StateListener  {

    ValueChangeListener(final ColorSchemeHolder owner) {
        this.owner=owner;
    }

    public void stateChanged(final StateSnapshot state) {
        if (state==null) return;
        final ColorScheme epsilon=state.getSettings().colorScheme;
        if(this.owner.colorScheme!=epsilon) {
            this.owner.colorScheme=epsilon;
            this.owner.refresh();
        }
    }

    final ColorSchemeHolder owner;
}
