package app.ui;

import de.telnetec.geometry.Change;
import de.telnetec.geometry.UndoStep;

/**
 * A list of changes that are written back together (apply).
 */
public class ChangeList extends UndoStep {

    public ChangeList() {
        super("Changes");
    }

    /** a list with copies of the changes */
    public Object duplicate() {
        // Each entry is added through its change's copy(), in the same order.
        ChangeList l = new ChangeList();
        for (int i = 0; i < changes.size(); i++) {
            l.add(((Change) changes.elementAt(i)).copy());
        }
        return l;
    }
}
