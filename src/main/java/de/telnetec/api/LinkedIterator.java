/*
 * Iterator over a DrawList's linked PortNode chain; it starts at the head present when it is
 * built, follows nextNode until null, and does not support remove.
 */
package de.telnetec.api;

import de.telnetec.ports.PortNode;

import java.util.Iterator;

class LinkedIterator implements Iterator {

    PortNode current;
    final DrawList owner;

    LinkedIterator(DrawList drawlist) {
        super();
        owner = drawlist;
        current = owner.head;
    }

    public boolean hasNext() {
        return current != null;
    }

    public Object next() {
        PortNode pn = current;
        // Advances first and then returns the node that was current.
        current = current.nextNode;
        return pn;
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
