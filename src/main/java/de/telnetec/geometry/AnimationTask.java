package de.telnetec.geometry;

import de.telnetec.ports.Dispatcher;

import java.util.TimerTask;

/**
 * Shows the scribble of an element after it was attached, on the animation timer of the
 * dispatcher: the appearance switches to the scribble mode and the ports are redrawn.
 */
class AnimationTask extends TimerTask {
    private final PGElement element;
    private final Dispatcher dispatcher;

    AnimationTask(PGElement element, Dispatcher dispatcher) {
        this.element = element;
        this.dispatcher = dispatcher;
    }

    public void run() {
        // Without an appearance no mode is set, but the ports are still redrawn.
        if (element.appearance != null) {
            element.appearance.setMode(15);
        }
        // run is called on the timer's thread, so the redraw is posted to the Swing event thread.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                dispatcher.refreshAllPorts();
            }
        });
    }
}
