/*
 * Declares a check box whose boolean state can be read, set and listened to.
 */
package de.telnetec.toolkit;

import java.awt.event.ItemListener;

public interface CCheckBox extends CComponent {
    public void addItemListener(ItemListener i);

    public boolean getState();

    public void setState(boolean b);
}
