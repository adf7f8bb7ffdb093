package app.ui;

import de.telnetec.algorithms.Locus;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPolygon;
import de.telnetec.geometry.PointPosition;

class FreeElementFilter implements Transformer {
    /**
     * Outer this pointer. Transformer to filter out points, polygons and loci.
     */
    final DefaultSettings owner;

    /**
     * Constructor.
     * @param s This pointer.
     */
    FreeElementFilter(final DefaultSettings s) {
        owner = s;
    }

    public Subsystem transform(final Subsystem arg,final CommandKey key) {
        PGElement e = (PGElement) arg;

        // Points, polygons and elements computed by a Locus are filtered out as null; everything
        // else passes through unchanged.
        if (e instanceof PointPosition
             || e instanceof PGPolygon
             || e.algorithm instanceof Locus) {
            return null;
        }

        return arg;
    }
}
