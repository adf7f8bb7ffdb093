/*
 * Declares a single-line text field whose text, editability and foreground colour can be set, and
 * which notifies action listeners.
 */
package de.telnetec.toolkit;

import java.awt.Color;
import java.awt.event.ActionListener;

public interface CTextField extends CComponent {
    public void setEditable(boolean b);

    public void addActionListener(ActionListener l);

    public void setForeground(Color color);

    public String getText();

    public void setText(String s);
}
