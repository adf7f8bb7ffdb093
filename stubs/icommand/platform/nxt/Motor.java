/*
 * Stand-in for icommand.platform.nxt.Motor of the iCommand library (LEGO NXT robot): the three
 * motor ports of the brick. No robot is attached here; a motor keeps its speed and direction.
 */
package icommand.platform.nxt;

public class Motor {

    public static final Motor A = new Motor();
    public static final Motor B = new Motor();
    public static final Motor C = new Motor();

    int speed;

    /**
     * 1 forward, -1 backward, 0 floating.
     */
    int direction;

    private Motor() {
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void forward() {
        direction = 1;
    }

    public void backward() {
        direction = -1;
    }

    /**
     * Lets the motor float: no power, no brake.
     */
    public void flt() {
        direction = 0;
    }
}
