/*
 * Stand-in for icommand.platform.nxt.Sensor of the iCommand library (LEGO NXT robot): the sensor
 * ports of the brick. No robot is attached here.
 */
package icommand.platform.nxt;

public class Sensor {

    public static final Sensor S3 = new Sensor(2);
    public static final Sensor S4 = new Sensor(3);

    final int port;

    private Sensor(int port) {
        this.port = port;
    }
}
