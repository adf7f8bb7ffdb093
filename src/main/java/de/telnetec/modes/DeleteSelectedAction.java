/*
 * Task that removes a list of elements in two passes. First the interactive algorithm of each
 * element that has one is unregistered, and the geometry is reordered and validated. Then each
 * element is detached. Ports are refreshed after each pass, the script mode is set to 3,
 * animations, when present, are told the elements changed, and the refresher updates the
 * dispatcher; execute always returns true.
 */
package de.telnetec.modes;

import app.ui.Task;

import de.telnetec.algorithms.InteractiveAlgorithm;
import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

class DeleteSelectedAction implements Task {
    final Vector elements;
    final MoveHandler owner;

    DeleteSelectedAction(MoveHandler owner, Vector elements) {
        super();
        this.owner = owner;
        this.elements = elements;
    }
    public boolean execute() {
        for (int i=0;i<elements.size();i++) {
            PGElement ge = (PGElement)elements.elementAt(i);
            // Elements whose algorithm is not interactive are skipped here and are only detached
            // in the second pass.
            if (ge.algorithm instanceof InteractiveAlgorithm) {
                owner.move.dispatcher.geometryManager.unregister((InteractiveAlgorithm)ge.algorithm);
            }
        }
        owner.move.dispatcher.portManager.refreshAll();
        owner.move.dispatcher.geometryManager.reorder();
        owner.move.dispatcher.geometryManager.validate();
        // Detaching comes only after every interactive algorithm is unregistered and the geometry
        // has been reordered and validated.
        for (int i=0;i<elements.size();i++) {
            PGElement ge = (PGElement)elements.elementAt(i);
            owner.move.dispatcher.geometryManager.detach(ge);
        }
        owner.move.dispatcher.portManager.refreshAll();
        owner.move.dispatcher.setScriptMode(3);
        // The simulation's behaviours read their elements again after the deletion.
        if (owner.move.dispatcher.animations != null) {
            owner.move.dispatcher.animations.elementsChanged();
        }
        Dispatcher.refresher.update(owner.move.dispatcher);
        return true;
    }
}
