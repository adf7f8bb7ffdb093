package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;

public class MidiChannelFormula extends MidiFormula {

    FormulaRuntime context;

    public MidiChannelFormula(FormulaContext r) {
        super(r);
        context = FormulaRuntime.get(r);
    }
    
    @Override
    protected void applyValue(Numeric r) {
        if (r.getType() == 2) {
            MidiChannelState ms = context.channels[channel];
            // negative settings fall back to the channel defaults
            ms.velocity=velocity>=0 ? velocity : ms.defaultVelocity;
            ms.midi.setChannelPressure(pressure>=0 ? pressure : ms.defaultPressure);
            ms.midi.setPitchBend(pitchBend>=0 ? pitchBend : ms.defaultPitchBend);
            ms.midi.controlChange(91, expression>=0 ? expression : ms.defaultExpression);
            
            final int midiProgram=(int)((Complex)r).re;
            
            context.sendProgramChange(midiProgram, channel);
        }
    }
    
}
