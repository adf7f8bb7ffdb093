/*
 * A Move mode that starts a simulation when entered. On clearSelection it initialises every
 * element's animation, makes itself the animations' mover, starts them and registers them with the
 * animation manager. On reset it stops them before the inherited reset.
 */
package de.telnetec.modes;

import app.ui.Logger;
import app.ui.Messages;

import de.telnetec.geometry.ParametricElement;
import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

public class SimulationMode extends Move {
    private static final Logger log =
        Logger.getLogger("de.telnetec.modes.SimulationMode");

    public void simulateElement(PGElement e) {
        // Elements without an animation are skipped.
        if (e.getAnimation() == null) {
            return;
        }
        e.getAnimation().init();
    }
    
    private void simulateElements() {
        Vector all = dispatcher.geometryManager.elements;
        for (int i= 0; i< all.size(); i++) {
            PGElement next = (PGElement) all.elementAt(i);
            simulateElement(next);
        }
    }

    @Override
    public void clearSelection() {
        super.clearSelection();
        // Animations are initialised before the selection is cleared and the simulation started.
        simulateElements();

        dispatcher.geometryManager.clearSelection();
        dispatcher.showStatus(Messages.message(getClassName()+"_Startup"));
        log.info("Start Simulation");

        // The mover is set before start so the animations act through this mode.
        dispatcher.animations.mover = this;
        dispatcher.animations.start();
        dispatcher.animationManager.add((ParametricElement)dispatcher.animations);
    }


    @Override
    public void reset() {
        // The animations stop first, then the inherited reset runs.
        dispatcher.animations.stop();
        super.reset();
        dispatcher.geometryManager.clearSelection();
        log.info("Stop Simulation");
    }

    @Override
    public void showHelp(Dispatcher dispatcher) {
    }
}
