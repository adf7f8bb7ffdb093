/*
 * Tells every registered observer about the newly activated window, then moves keyboard focus to
 * the active window's document.
 */
package de.telnetec;

import app.ui.ApplicationWindow;
import app.ui.BaseJob;

import de.telnetec.ports.WindowObserver;

import java.util.Vector;

class ActivateWindowJob extends BaseJob {
    final ApplicationWindow window;
    final FrameWindowListener listener;
    ActivateWindowJob(FrameWindowListener listener, ApplicationWindow window) {
        this.listener = listener;
        this.window = window;
    }
    @Override
    public void execute() {
        // The observer list is cast unchecked to a Vector of WindowObserver.
        for (WindowObserver observer : (Vector<WindowObserver>) listener.owner.observers) {
            observer.update(window);
        }

        // Focus goes to owner.activeWindow as read at execution time, which may differ from the
        // window captured when the job was created.
        listener.owner.activeWindow.getDocument().requestFocusInWindow();
        listener.owner.activeWindow.getDocument().requestFocus();
    }
}
