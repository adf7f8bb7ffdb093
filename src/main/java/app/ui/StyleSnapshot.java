package app.ui;

import de.telnetec.geometry.Change;
import de.telnetec.toolkit.undo.Restorer;

/**
 * The saved state of a style (an Appearance or an ArrowStyle) of an element; applying it writes
 * the saved state back into the live style.
 */
public class StyleSnapshot extends Change {
    private final Restorer saved;
    private final Object live;

    public StyleSnapshot(Restorer saved, Object live) {
        this.saved = saved;
        this.live = live;
    }

    public boolean apply() {
        // Writes the saved values into the live style and always reports success.
        saved.restore(live);
        return true;
    }

    public boolean isObsolete() {
        // Without a live style there is nothing to write back to.
        return live == null;
    }

    public Change copy() {
        // A fresh Restorer of the same kind is filled from this one, so the copy holds its own
        // saved state; live is shared.
        Restorer r = saved.newInstance();
        r.save(saved);
        return new StyleSnapshot(r, live);
    }

    public boolean sameAs(Change other) {
        // Two snapshots match when they point at the same live object, compared by identity,
        // whatever state they saved.
        return other instanceof StyleSnapshot && ((StyleSnapshot) other).live == live;
    }

    public String toString() {
        return "StyleSnapshot[" + saved + "]";
    }
}
