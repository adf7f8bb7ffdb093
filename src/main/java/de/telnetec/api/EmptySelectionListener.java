package de.telnetec.api;

import java.util.Collection;

/**
 * Selection listener with an empty selectionAdded;
 * selectionRemoved forwards to it.
 */
public class EmptySelectionListener implements SelectionListener {

    @Override
    public void selectionAdded(Collection elements, Collection nodes, Collection labels) {
    }

    /**
     * Overriding selectionAdded alone handles both directions, because removals arrive through it
     * with the same arguments.
     */
    public void selectionRemoved(Collection elements, Collection nodes, Collection labels) {
        selectionAdded(elements, nodes, labels);
    }
}
