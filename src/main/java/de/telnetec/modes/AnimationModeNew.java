package de.telnetec.modes;

import de.telnetec.algorithms.AnimationAlg;
import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

/**
 * Sets up the animation an applet names in its parameters: a mover running along a road, with an
 * optional element that leaves a trace.
 */
public class AnimationModeNew {

    /**
     * The speed an applet gives without changing it; it runs the animations at their own speed.
     */
    private static final double NORMAL_SPEED = 50.0;

    /**
     * Adds the animation of the mover on its road as the script's algorithm() does (AnimationAlg
     * chooses how it runs) and registers it with the kernel's animation driver. It runs once the
     * driver's engine is started.
     */
    public static void runAnimation(PGElement mover, PGElement road, PGElement tracer, int speed,
            Dispatcher kernel) {
        PGElement animator = kernel.runAlgorithm(new AnimationAlg(), new PGElement[] { mover, road }, true);
        // The tracer is only marked; with no tracer the animation leaves no trace.
        if (tracer != null)
            tracer.traced = true;
        // The factor is speed / 50: the default 50 gives 1, 100 runs twice as fast and 25 at half
        // speed.
        kernel.animationsDriver.setSpeed(speed / NORMAL_SPEED);
        animator.attach(kernel);
    }
}
