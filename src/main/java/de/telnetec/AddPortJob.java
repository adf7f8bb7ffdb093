/*
 * Registers an observer with the registry and immediately sends it the current active window, so
 * it starts in sync with the registry.
 */
package de.telnetec;

import app.ui.BaseJob;

import de.telnetec.ports.WindowObserver;

class AddPortJob extends BaseJob {
    final WindowObserver port;
    final Registry owner;
    AddPortJob(Registry registry, WindowObserver port) {
        owner = registry;
        this.port = port;
    }
    @Override
    public void execute() {
        owner.observers.add(port);
        port.update(owner.activeWindow);
    }
}
