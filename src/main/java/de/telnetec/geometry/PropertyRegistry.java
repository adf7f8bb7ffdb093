package de.telnetec.geometry;

import java.util.Vector;

/**
 * The label properties the views offer, as their label ports register them when they are set
 * up (LabelPort): the show and hide properties and the label property. A property is kept once;
 * a view that has none (null) adds nothing.
 */
public class PropertyRegistry {

    /**
     * Static, so the lists are shared by every view of the program; entries are never removed.
     */
    static final Vector showProperties = new Vector();
    static final Vector hideProperties = new Vector();
    static final Vector labelProperties = new Vector();

    /**
     * Synchronized so that two views set up at once cannot both pass the contains check and add
     * the same property twice.
     */
    private static synchronized void register(Vector list, Object property) {
        if (property != null && !list.contains(property)) {
            list.addElement(property);
        }
    }

    public static void addShowProperty(Object property) {
        register(showProperties, property);
    }

    public static void addHideProperty(Object property) {
        register(hideProperties, property);
    }

    public static void addLabelProperty(Object property) {
        register(labelProperties, property);
    }
}
