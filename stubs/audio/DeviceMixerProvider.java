/*
 * Stand-in for the audio device's driver as Java Sound finds it: the mixer provider that lists
 * the device (DeviceMixer). It is named in META-INF/services beside it.
 */
package audio;

import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

public class DeviceMixerProvider extends MixerProvider {

    private static final Mixer MIXER = new DeviceMixer();

    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] { MIXER.getMixerInfo() };
    }

    public Mixer getMixer(Mixer.Info info) {
        if (!MIXER.getMixerInfo().equals(info))
            throw new IllegalArgumentException("not this device: " + info);
        return MIXER;
    }
}
