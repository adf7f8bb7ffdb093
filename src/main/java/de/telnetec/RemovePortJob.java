package de.telnetec;

import app.ui.BaseJob;

import de.telnetec.ports.WindowObserver;

/**
 * Unregisters an observer from the registry, then sends it the current active window one last time
 * before it stops receiving updates.
 */
class RemovePortJob extends BaseJob {
    final WindowObserver port;
    final Registry owner;
    RemovePortJob(Registry registry, WindowObserver port) {
        owner = registry;
        this.port = port;
    }
    @Override
    public void execute() {
        owner.observers.remove(port);
        port.update(owner.activeWindow);
    }
}
