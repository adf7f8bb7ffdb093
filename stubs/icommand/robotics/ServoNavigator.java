/*
 * Stand-in for icommand.robotics.ServoNavigator of the iCommand library (LEGO NXT robot), which
 * keeps track of a two-wheeled robot's position. No robot is attached here: travel moves the
 * tracked position straight along the current heading at once.
 */
package icommand.robotics;

import icommand.platform.nxt.SyncMotors;

public class ServoNavigator {

    private final SyncMotors motors;

    private double x, y;

    /**
     * The heading in degrees.
     */
    private double angle;

    /**
     * @param wheelDiameter and trackWidth in the same unit as the distances travelled
     */
    public ServoNavigator(double wheelDiameter, double trackWidth, double ratio, SyncMotors motors) {
        // Ignores wheelDiameter, trackWidth and ratio, unlike iCommand, which uses them.
        this.motors = motors;
    }

    public float getX() {
        return (float) x;
    }

    public float getY() {
        return (float) y;
    }

    public float getAngle() {
        return (float) angle;
    }

    public void travel(int distance) {
        x += distance * Math.cos(Math.toRadians(angle));
        y += distance * Math.sin(Math.toRadians(angle));
    }

    public void stop() {
    }
}
