/*
 * A Vector of PGElement objects with scans that read elementData and elementCount directly. The
 * scans clear selection or marks, or collect the selected, visible or marked elements. Each query
 * returns a new container in list order. Every stored entry must be a PGElement, or the casts
 * throw ClassCastException.
 */
package de.telnetec.geometry;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Vector;

public class ElementList extends Vector  {

    public void unselectAll() {
        for (int i=0; i<elementCount; ++i)
            ((PGElement)elementData[i]).setSelected(false);
    }

    public ElementCollection getSelectedSet() {
        // The 5 is only an initial capacity for the result.
        ElementCollection ec = new ElementCollection(5);
        for (int i=0; i<elementCount; ++i)
            if (((PGElement)elementData[i]).isSelected())
                ec.add(((PGElement)elementData[i]));
        return ec;
    }

    /** a new collection of all elements: later changes of the list do not reach it */
    public ElementCollection copy() {
        // Sized to the current element count, since every element is copied.
        ElementCollection ec = new ElementCollection(elementCount);
        for (int i=0; i<elementCount; ++i)
            ec.add((PGElement)elementData[i]);
        return ec;
    }

    public Vector getVisibleElements() {
        Vector result = new Vector(5);
        for (int i=0; i<elementCount; ++i)
            if (((PGElement)elementData[i]).isVisible())
                result.addElement(((PGElement)elementData[i]));
        return result;
    }

    public AbstractList getSelectedList() {
        ArrayList result = new ArrayList(5);
        for (int i=0; i<elementCount; ++i) {
            PGElement e = (PGElement)elementData[i];
            if (e.isSelected())
                result.add(e);
        }
        return result;
    }

    /**
     * Same result as getSelectedList, a new ArrayList on each call.
     */
    public AbstractList getSelected() {
        return getSelectedList();
    }

    public void clearMarks() {
        for (int i=0; i<elementCount; ++i)
            ((PGElement)elementData[i]).setMarked(false);
    }

    public Vector getMarked() {
        // An empty Vector is returned when nothing is marked.
        Vector result = new Vector();
        for (int i=0; i<elementCount; ++i)
            if (((PGElement)elementData[i]).isMarked())
                result.addElement(elementData[i]);
        return result;
    }
}
