package de.telnetec.toolkit;

import java.awt.Container;
import java.awt.Font;

/**
 Base interface of all toolkit components.
 */
public interface CComponent {
    public void setFont(Font f);

    /**
     * Returns the AWT container holding this component.
     */
    public Container getParent();

    public void requestFocus();
}
