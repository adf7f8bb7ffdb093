package de.telnetec.toolkit;

import java.awt.LayoutManager;

/**
 A toolkit component that holds other components.
 */
public interface CContainer extends CComponent {
    public void setLayout(LayoutManager manager);

    /**
     * Adds comp under a placement name given to the layout manager.
     */
    public void add(String place, CComponent comp);

    public void add(CComponent comp);
}
