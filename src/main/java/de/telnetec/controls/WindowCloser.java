/*
 * A window listener that hides a window when the user closes it, optionally disposing it too, and
 * can move focus to a chosen component whenever the window is activated. There are two shared
 * instances: getHide returns the hide-only one, and the other one disposes the window.
 */
package de.telnetec.controls;

import de.telnetec.toolkit.CComponent;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class WindowCloser extends WindowAdapter implements WindowListener {

    private static final WindowCloser hide = new WindowCloser();
    private static final WindowCloser dispose = new WindowCloser(true);
    private boolean disposeAfterHide;
    private Object focusComponent;

    private WindowCloser() {
        disposeAfterHide = false;
    }

    private WindowCloser(boolean shouldDispose) {
        disposeAfterHide = shouldDispose;
    }

    public WindowCloser(boolean shouldDispose, Component setFocusOn) {
        disposeAfterHide = shouldDispose;
        focusComponent = setFocusOn;
    }

    public void windowActivated(WindowEvent e) {
        if (focusComponent != null) {
            if (focusComponent instanceof Component) {
                ((Component) focusComponent).requestFocus();
            } else if (focusComponent instanceof CComponent) {
                ((CComponent) focusComponent).requestFocus();
            }
        }
    }

    public void windowClosing(WindowEvent e) {
        Window window = (Window) e.getSource();
        // The window is hidden first, so a hide-only closer leaves it intact to be shown again
        // later.
        window.setVisible(false);
        if (disposeAfterHide) {
            window.dispose();
        }
    }

    public static WindowCloser getHide() {
        return hide;
    }
}
