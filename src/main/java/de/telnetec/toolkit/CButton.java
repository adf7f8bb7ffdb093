/*
 * Declares a labelled button that takes a tool tip, an action command and action listeners.
 */
package de.telnetec.toolkit;

import java.awt.event.ActionListener;

public interface CButton extends CComponent {
    public void setToolTipText(String s);

    public void setActionCommand(String s);

    public void addActionListener(ActionListener al);

    public String getLabel();
}
