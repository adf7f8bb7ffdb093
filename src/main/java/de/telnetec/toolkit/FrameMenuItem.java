/*
 * Menu item that keeps a Frame given at construction, returned by getFrame.
 */
package de.telnetec.toolkit;

import java.awt.Frame;
import java.awt.MenuItem;

public class FrameMenuItem extends MenuItem {

    Frame f = null;

    public FrameMenuItem(String label, Frame f) {
        super(label);
        this.f = f;
    }

    public Frame getFrame() {
        return f;
    }
}
