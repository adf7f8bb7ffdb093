package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;

/**
 * Sampled sound as a script value (type 16): the bytes a tone or waveform formula rendered,
 * ready for AudioPlayer. Null data stands for a sound that could not be rendered.
 */
public class AudioData implements Numeric {

    private final byte[] data;

    /**
     * The context is not kept, and the array is stored as given, so later changes to it show
     * through getData.
     */
    public AudioData(FormulaContext context, byte[] data) {
        this.data = data;
    }

    @Override
    public int getType() {
        return 16;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public String toText() {
        return data == null ? "<no sound>" : "<sound of " + data.length + " bytes>";
    }
}
