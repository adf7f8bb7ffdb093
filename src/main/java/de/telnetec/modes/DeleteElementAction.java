/*
 * Task that stops the given element's algorithm, sets the owner's dispatcher to script mode 3 and
 * asks the shared refresher to update that dispatcher; execute always reports success.
 */
package de.telnetec.modes;

import app.ui.Task;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

class DeleteElementAction implements Task {
    final PGElement element;
    final RedockListener owner;

    DeleteElementAction(RedockListener owner, PGElement element) {
        super();
        this.owner = owner;
        this.element = element;
    }
    public boolean execute() {
        element.algorithm.stop();
        owner.move.dispatcher.setScriptMode(3);
        Dispatcher.refresher.update(owner.move.dispatcher);
        return true;
    }
}
