/*
 * Stand-in for icommand.platform.nxt.Ultrasonic of the iCommand library (LEGO NXT robot): the
 * ultrasonic distance sensor on a sensor port. No robot is attached here; it reports 255, the
 * value of the real sensor when nothing is in range.
 */
package icommand.platform.nxt;

public class Ultrasonic {

    private final Sensor sensor;

    public Ultrasonic(Sensor sensor) {
        this.sensor = sensor;
    }

    /**
     * The distance in centimetres.
     */
    public int getDistance() {
        return 255;
    }
}
