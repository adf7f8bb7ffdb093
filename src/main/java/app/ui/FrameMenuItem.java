/*
 * Menu item with a text label that also carries a frame, returned by getFrame; the frame may be
 * null.
 */
package app.ui;

import java.awt.Frame;

import javax.swing.JMenuItem;

public class FrameMenuItem extends JMenuItem {

    Frame frame = null;

    public FrameMenuItem( String text, Frame frame) {
        super( text);
        this.frame = frame;
    }

    public Frame getFrame() {
        return frame;
    }
}
