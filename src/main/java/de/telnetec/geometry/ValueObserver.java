/*
 * Observer that starts or stops an element's animation whenever its owner's running flag changes.
 */
package de.telnetec.geometry;

import de.telnetec.toolkit.ObservableBool;
import de.telnetec.algorithms.AnimationAlg;
import de.telnetec.ports.Dispatcher;

import java.util.Observable;
import java.util.Observer;

/**
 * Implements a default observer for any ParametricElement
 * that drives an animation
 */

public class ValueObserver implements Observer {

    Dispatcher application;

    ParametricElement element;

    final ParametricElement owner;

    public ValueObserver(ParametricElement owner, Dispatcher application, ParametricElement element) {
        super();
        this.owner = owner;
        this.application = application;
        this.element = element;
    }

    public void update(Observable x, Object o) {
        // Notifications from any other observable are ignored. A false flag means paused: the
        // owner takes a step, its AnimationAlg's playing flag is updated, and the element is
        // removed from or added to the application's animation driver.
        if (x == owner.animRunning) {
            boolean paused = !((ObservableBool) x).value;
            owner.onStep();
            if (owner.algorithm != null) {
                ((AnimationAlg) owner.algorithm).playing = !paused;
            }
            if (application != null) {
                if (paused)
                    application.animationsDriver.removeAnimation(element);
                else
                    application.animationsDriver.addAnimation(element);
            }
        }
    }
}
