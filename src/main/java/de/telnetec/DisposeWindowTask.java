/*
 * Runnable that disposes the frame behind the given application window when it runs.
 */
package de.telnetec;

import app.ui.ApplicationWindow;

class DisposeWindowTask implements Runnable {
    final ApplicationWindow window;
    final Registry owner;
    DisposeWindowTask(Registry registry, ApplicationWindow port) {
        owner = registry;
        window = port;
    }
    public void run() {
        window.getFrame().dispose();
    }
}
