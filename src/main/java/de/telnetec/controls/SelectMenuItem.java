/*
 * A check-box menu item tied to one PGElement: it starts checked when the element is selected, and
 * toggling it sets the element's selection to match and asks the element's dispatcher to redraw.
 */
package de.telnetec.controls;

import de.telnetec.geometry.PGElement;
import de.telnetec.modes.Mode;

import java.awt.CheckboxMenuItem;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class SelectMenuItem extends CheckboxMenuItem implements ItemListener {
    PGElement element;

    public SelectMenuItem(PGElement pe) {
        super(Intl.getMenuname("selected"));
        setState(pe.isSelected());
        addItemListener(this);
        element = pe;
    }

    /**
     * Copies the check mark into the element's selection, then redraws.
     */
    public void itemStateChanged(ItemEvent ie) {
        element.setSelected(ie.getStateChange() == ItemEvent.SELECTED);
        element.dispatcher.redraw();
    }
}
