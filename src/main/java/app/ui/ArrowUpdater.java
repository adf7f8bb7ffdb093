package app.ui;

import de.telnetec.geometry.PGElement;

/**
 * Hands the arrow keys to the arrow style of the element; elements without arrows are left
 * alone.
 */
class ArrowUpdater implements TargetFilter {
    final DefaultSettings owner;

    ArrowUpdater(DefaultSettings owner) {
        this.owner = owner;
    }

    public Subsystem select(PGElement e, CommandKey key) {
        // The element's arrow style receives the key instead of the element itself.
        return e.getArrowStyle();
    }
}
