package app.ui;

import de.telnetec.geometry.UndoStep;

/**
 * The undo step of a change of the defaults that was applied to the selection: it holds the
 * old styles of the changed elements and repaints the selection when they are written back.
 */
public class AppearanceChange extends UndoStep {
    private final DefaultSettings owner;

    public AppearanceChange(String name, DefaultSettings owner) {
        super(name);
        this.owner = owner;
    }

    public boolean apply() {
        // The old styles are written back before the repaint, so the repaint shows them. The
        // write's result is returned as is.
        boolean done = super.apply();
        owner.refreshSelection();
        return done;
    }
}
