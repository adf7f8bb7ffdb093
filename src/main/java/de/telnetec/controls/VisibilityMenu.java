/*
 * A popup menu of three visibility choices for one PGElement: each item carries an action command
 * that actionPerformed maps to a level (full 9, half 5, none 0), sets on the element's appearance
 * and then redraws through the element's dispatcher.
 */
package de.telnetec.controls;

import de.telnetec.geometry.PGElement;

import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class VisibilityMenu extends PopupMenu implements ActionListener {

    PGElement element;

    public VisibilityMenu(PGElement e) {
        super(Intl.getMenuname("visibility"));
        MenuItem x = new MenuItem(Intl.getModename("visibility9"));
        x.setActionCommand("full");
        x.addActionListener(this);
        add(x);
        x = new MenuItem(Intl.getModename("visibility5"));
        x.setActionCommand("half");
        x.addActionListener(this);
        add(x);
        x = new MenuItem(Intl.getModename("visibility0"));
        x.setActionCommand("none");
        x.addActionListener(this);
        add(x);
        element = e;
    }

    public void actionPerformed(ActionEvent ae) {
        String command = ae.getActionCommand();
        // The commands differ, so at most one of these checks matches; an unknown command changes
        // nothing and skips the redraw.
        if (command.equals("full")) {
            element.appearance.setVisibility(9);
            element.dispatcher.redraw();
        }
        if (command.equals("half")) {
            element.appearance.setVisibility(5);
            element.dispatcher.redraw();
        }
        if (command.equals("none")) {
            element.appearance.setVisibility(0);
            element.dispatcher.redraw();
        }
    }
}
