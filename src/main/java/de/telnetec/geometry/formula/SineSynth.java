/*
 * Generates one tone sample by sample at 44100 Hz. Setters fix frequency, gain, length,
 * exponential decay and optional harmonic weights, and start resets the playback state. Each
 * nextSample call then returns waveform × gain × decay until the sample count is used up. Changing
 * the frequency while the tone runs makes it glide toward the new value rather than jump.
 */
package de.telnetec.geometry.formula;

public class SineSynth {

    final int sampleRate = 44100;
    double frequency = 440;

    public SineSynth() {
    }

    double volume = 1.0;
    double sampleCount = 1.0;
    double gamma = 0;
    double decayFactor = 1;
    double gain = 1;
    double decayAccum = 1;
    double phaseOffset  = 0.0;

    public void setLabel(String s) {
        lab = s;
    }

    public void setGain(double gain) {
        this.gain = gain;
    }
    public void setGamma(double g) {
        this.gamma = g;
        // The per-sample factor is 0.5^(g/44100), so the amplitude halves every 1/g seconds: g = 2
        // halves it every 22050 samples.
        decayFactor = Math.pow(0.5, 1.0 / sampleRate);
        decayFactor = Math.pow(decayFactor, g);
        decayAccum = 1;
    }

    public void setVolume(double v) {
        this.volume = v;
        // The length in samples is v × 44100, so 0.5 gives 22050 samples.
        sampleCount = v * sampleRate;
    }

    public void setFrequency(double freq) {
        this.frequency = freq;
    }

    double[] harmonics = null;

    public void setHarmonics(double[] h) {
        harmonics = h;
    }

    int sampleIndex   = 0;
    double currentFrequency;
    double phaseStep;
    double phase = 0.0;
    boolean running = false;
    public boolean isRunning() {
        return running;
    }

    double sampleWave(double w) {
        // Without harmonics the wave is a pure sine. Otherwise weight i scales harmonic i+1, so
        // {1, 0.5} gives sin w + 0.5 sin 2w.
        if (harmonics == null) {
            return Math.sin(w);
        }
        double sum = 0;
        for (int i = 0; i < harmonics.length; i++) {
            double a = harmonics[i];
            sum += Math.sin(w*(i+1))*a;
        }
        return sum;
    }

    String lab = "";
    public void start() {
        currentFrequency = frequency;
        decayAccum = 1.0;
        sampleIndex = 0;
        phase = 0.0;
        running = true;
    }

    public double nextSample() {
        // running turns false once sampleCount samples have been produced, and later calls return
        // 0.
        running   = sampleIndex < sampleCount; 
        double sample = 0.0;
        if (running) {
            sampleIndex ++;         
            // For the last 300 samples the factor becomes 0.95 and stays so until setGamma runs
            // again.
            if (sampleIndex > sampleCount - 300) {
                decayFactor = 0.95;
            }

            if (frequency != currentFrequency) {
                if (frequency < currentFrequency) {
                    // Each sample moves the frequency 0.1% plus 0.2 Hz toward the target, clamped
                    // at the target, so 440 heading down to 220 first becomes 439.36.
                    currentFrequency = Math.max(currentFrequency*0.999-0.2, frequency);
                } else {
                    currentFrequency = Math.min(currentFrequency/0.999+0.2, frequency);
                }
            }

            sample = sampleWave(phase) * gain * decayAccum;
            // At 440 Hz the step is about 0.0627 rad, and it is applied to the phase after the
            // current sample.
            phaseStep = currentFrequency * 2 * Math.PI / sampleRate;

            decayAccum *= decayFactor;

            // This only zeroes a last sample when sampleCount is fractional.
            if (sampleIndex > sampleCount) {
                sample = 0;
            }

            phase += phaseStep;
            // Phase returns to 0 once it exceeds 411000 radians.
            if (phase > 100 * 4110) {
                phase = 0;
            }
        }
        return sample;

    }

    public void reset() {
        sampleIndex = 0;
        // The sample counter always rewinds, while phase and glide restart only when gamma is
        // nonzero.
        if (gamma != 0) {
            phase = 0.0;
            currentFrequency = frequency;
        }
    }

}
