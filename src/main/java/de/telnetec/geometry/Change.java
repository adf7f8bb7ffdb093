package de.telnetec.geometry;

/**
 * One recorded change of the construction, held by an UndoStep. Applying it writes the
 * saved state back.
 */
public abstract class Change {

    /** writes the saved state back; false when that was not possible */
    public abstract boolean apply();

    /** true when the change can no longer be applied, e.g. its object is gone */
    public abstract boolean isObsolete();

    /** a change of the same object holding the same saved state */
    public abstract Change copy();

    /** true when both changes concern the same thing */
    public abstract boolean sameAs(Change other);
}
