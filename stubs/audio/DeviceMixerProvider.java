/*
 * Stand-in for the audio device's driver as Java Sound finds it: the mixer provider that lists
 * the device (DeviceMixer) where no other mixer provider lists a mixer, so a real sound card
 * comes first. It is named in META-INF/services beside it.
 */
package audio;

import java.util.ServiceLoader;

import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

public class DeviceMixerProvider extends MixerProvider {

    private static final Mixer MIXER = new DeviceMixer();

    public Mixer.Info[] getMixerInfo() {
        for (MixerProvider other : ServiceLoader.load(MixerProvider.class))
            if (!(other instanceof DeviceMixerProvider) && other.getMixerInfo().length > 0)
                return new Mixer.Info[0];
        return new Mixer.Info[] { MIXER.getMixerInfo() };
    }

    public Mixer getMixer(Mixer.Info info) {
        if (!MIXER.getMixerInfo().equals(info))
            throw new IllegalArgumentException("not this device: " + info);
        return MIXER;
    }
}
