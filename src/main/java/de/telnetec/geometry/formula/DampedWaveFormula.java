/*
 * Plays a table of sample values back as a fading waveform. start clears the counters and sets the
 * decay product to 1. Each nextSample call returns the next table value, scaled by gain and by the
 * running decay product, until sampleCount samples have been produced; after that it returns 0.
 */
package de.telnetec.geometry.formula;

public class DampedWaveFormula extends SineSynth {

    int index;
    double values[]= new double[100];

    double valueAt(int sampleIndex) {
        // The modulo makes the table cyclic for non-negative indices: with 100 entries, index 250
        // reads entry 50.
        sampleIndex= sampleIndex % values.length;

        return values[sampleIndex];
    }

    @Override
    public void start() {
        decayAccum= 1;
        index= 0;
        sampleIndex=0;
        running= true;
    }

    @Override
    public void reset() {
        sampleIndex=0;
        if (gamma != 0)
            index= 0;
    }

    @Override
    public double nextSample() {
        double v;
        running= sampleIndex < sampleCount;

        if (running) {
            sampleIndex++;
            // index is incremented before the read, so the first sample after start reads
            // values[1], and values[0] is reached only after a wrap.
            index++;

            // decayFactor is forced to 0.95 near the end. With 1000 samples, this happens from
            // sample 701 on.
            if (sampleIndex > sampleCount-300) {
                decayFactor= 0.95;
            }

            v= gain * valueAt(index);
            v= v * decayAccum;
            decayAccum *= decayFactor;

            if (sampleIndex > sampleCount) {
                v= 0;
            }
        }

        else {
            v=0;
        }

        return v;
    }

    public void setValues(double newValues[]) {
        this.values= newValues;
    }
}
