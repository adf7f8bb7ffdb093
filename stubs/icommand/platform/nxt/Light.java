/*
 * Stand-in for icommand.platform.nxt.Light of the iCommand library (LEGO NXT robot): a light
 * sensor on a sensor port. No robot is attached here, so it reads no light.
 */
package icommand.platform.nxt;

public class Light {

    private final Sensor sensor;

    public Light(Sensor sensor) {
        this.sensor = sensor;
    }

    /**
     * The reflected light in percent.
     */
    public int getLightPercent() {
        return 0;
    }
}
