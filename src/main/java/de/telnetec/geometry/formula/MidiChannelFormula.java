/*
 * Applies the formula's note settings to the runtime's state for its channel, then sends a program
 * change. The program number is the truncated real part of a numeric argument; non-numeric
 * arguments change nothing.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;

public class MidiChannelFormula extends MidiFormula {

    FormulaRuntime context;

    public MidiChannelFormula(FormulaContext r) {
        super(r);
        // The runtime is looked up once here and reused on every note.
        context = FormulaRuntime.get(r);
    }
    
    @Override
    protected void playNote(Numeric r) {
        if (r.getType() == 2) {
            MidiChannelState ms = context.channels[channel];
            // negative settings fall back to the channel defaults
            ms.velocity=velocity>=0 ? velocity : ms.defaultVelocity;
            ms.midiChannel.setChannelPressure(pressure>=0 ? pressure : ms.defaultPressure);
            ms.midiChannel.setPitchBend(bend>=0 ? bend : ms.defaultBend);
            ms.midiChannel.controlChange(91, reverb>=0 ? reverb : ms.defaultReverb);
            
            // A value of 5.9 selects program 5.
            final int midiProgram=(int)((Complex)r).re;
            
            context.sendProgramChange(midiProgram, channel);
        }
    }
    
}
