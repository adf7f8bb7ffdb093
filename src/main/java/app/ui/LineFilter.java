package app.ui;

import de.telnetec.geometry.Circle;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.GeometryElement;

/**
 * Passes the elements drawn in the default line color: lines, segments, circles and conics.
 */
class LineFilter implements TargetFilter {
    final DefaultSettings owner;

    LineFilter(DefaultSettings owner) {
        this.owner = owner;
    }

    public Subsystem select(PGElement e, CommandKey key) {
        if (e instanceof GeometryElement || e instanceof Circle) {
            return e;
        }
        return null;
    }
}
