/*
 * Listener for selection changes; each callback receives the affected elements, nodes and labels
 * as three separate collections.
 */
package de.telnetec.api;

import java.util.Collection;
import java.util.EventListener;

/**
 * Listener for changes of the document selection.
 */
public interface SelectionListener extends EventListener {

    public void selectionAdded(Collection elements,
                               Collection nodes,
                               Collection labels);

    public void selectionRemoved(Collection elements,
                                 Collection nodes,
                                 Collection labels);
}
