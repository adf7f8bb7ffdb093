package app.ui;

import de.telnetec.geometry.PGElement;

import java.util.Hashtable;

/**
 * The filters of DefaultSettings that pass the elements of one class; one filter per class is
 * made and kept.
 */
class TypeFilters {
    /**
     * Kept only as the owner; the filters do not read it.
     */
    final DefaultSettings owner;

    private final Hashtable filters = new Hashtable();

    TypeFilters(DefaultSettings owner) {
        this.owner = owner;
    }

    /** a filter that passes the elements that are instances of the class */
    TargetFilter forType(final Class type) {
        // The Class object is the key, so repeated calls for one class return the same filter
        // instance.
        TargetFilter f = (TargetFilter) filters.get(type);
        if (f == null) {
            f = new TargetFilter() {
                public Subsystem select(PGElement e, CommandKey key) {
                    // isInstance also passes subclasses, and is false for a null element, so null
                    // never passes.
                    return type.isInstance(e) ? e : null;
                }
            };
            filters.put(type, f);
        }
        return f;
    }
}
