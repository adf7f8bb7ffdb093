package de.telnetec.modes;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointAnimator;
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
     * Registers the animation with the kernel's animation driver. It runs once the driver's engine
     * is started.
     */
    public static void runAnimation(PGElement mover, PGElement road, PGElement tracer, int speed,
            Dispatcher kernel) {
        PointAnimator animator = new PointAnimator(kernel);
        animator.construction = mover;
        animator.target = road;
        if (tracer != null)
            tracer.traced = true;
        kernel.animationsDriver.setSpeed(speed / NORMAL_SPEED);
        kernel.animationsDriver.addAnimation(animator);
    }
}
