/*
 * Transformer that maps an element to its port, returning null when it has none.
 */
package app.ui;

import de.telnetec.geometry.PGElement;

class ElementPortFilter implements Transformer {
    /**
     * Outer this pointer.
     */
    final DefaultSettings owner;

    /**
     * Constructor.
     * @param s This pointer.
     */
    ElementPortFilter(final DefaultSettings s) {
        owner = s;
    }

    /**
     * arg must be a PGElement or the cast throws a ClassCastException.
     */
    public Subsystem transform(final Subsystem arg, final CommandKey key) {
        PGElement element = (PGElement) arg;

        if (element.getPort() != null) {
            return element.getPort();
        }

        return null;
    }


}
