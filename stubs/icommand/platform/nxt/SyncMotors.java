/*
 * Stand-in for icommand.platform.nxt.SyncMotors of the iCommand library (LEGO NXT robot): two
 * motors driven together. No robot is attached here.
 */
package icommand.platform.nxt;

public class SyncMotors {

    final Motor left, right;

    public SyncMotors(Motor left, Motor right) {
        this.left = left;
        this.right = right;
    }

    public void setSpeed(int speed) {
        left.setSpeed(speed);
        right.setSpeed(speed);
    }
}
