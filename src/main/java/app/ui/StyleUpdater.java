package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.Relaxation;

/**
 * Passes the loci, which take the locus color and the locus rendering of the defaults.
 */
class StyleUpdater implements TargetFilter {
    final DefaultSettings owner;

    StyleUpdater(DefaultSettings owner) {
        this.owner = owner;
    }

    public Subsystem select(PGElement e, CommandKey key) {
        // Passes Relaxation elements as themselves and leaves every other element unchanged; the
        // key plays no part.
        return e instanceof Relaxation ? e : null;
    }
}
