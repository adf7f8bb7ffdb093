package de.telnetec;

import app.ui.ApplicationWindow;
import app.ui.BaseJob;

/**
 * Queue job that asks the registry to open the given application window when it executes.
 */
class WindowOpenJob extends BaseJob {
    final ApplicationWindow window;
    final Registry owner;
    WindowOpenJob(Registry registry, ApplicationWindow newWindow) {
        owner = registry;
        window = newWindow;
    }
    @Override
    public void execute() {
        owner.openWindow(window);
    }
}
