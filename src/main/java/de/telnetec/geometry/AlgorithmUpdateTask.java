/*
 * Undoable-command shape whose execute moves an element through its interactive algorithm to a new
 * position and registers that algorithm with the owning construction; undo does nothing.
 */
package de.telnetec.geometry;

import app.ui.Command;
import de.telnetec.algorithms.InteractiveAlgorithm;
import de.telnetec.math.Vec;

class AlgorithmUpdateTask extends Command {
    final PGElement element;
    final Construction owner;
    final Vec offset;

    AlgorithmUpdateTask(Construction owner, PGElement element, Vec newPosition) {
        this.owner = owner;
        this.element = element;
        this.offset = newPosition;
    }

    @Override
    public void undo() {
    }

    @Override
    public void execute() {
        if (element.algorithm instanceof InteractiveAlgorithm) {
            InteractiveAlgorithm ia = (InteractiveAlgorithm) element.algorithm;
            // Fixed elements and the construction's current focus candidate are left in place.
            if (element.style.isFixed() || element == owner.focusCandidate) 
                return;

            ia.moveElement(element, offset);
            owner.addInteractive(ia);
        }
    }

}
