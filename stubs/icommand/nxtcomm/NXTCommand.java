/*
 * Stand-in for icommand.nxtcomm.NXTCommand of the iCommand library, which drives a LEGO NXT robot
 * over Bluetooth. No robot is attached here: the commands are accepted and do nothing on a device.
 */
package icommand.nxtcomm;

public class NXTCommand {

    private static boolean verify;

    private NXTCommand() {
    }

    /**
     * Whether commands ask the brick for a reply.
     */
    public static void setVerify(boolean verify) {
        NXTCommand.verify = verify;
    }

    /**
     * Plays a tone of the given frequency (Hz) for the given time (ms) on the brick.
     */
    public static void playTone(int frequency, int duration) {
    }
}
