/*
 * Sets up a MIDI channel from a number. The argument, truncated to an int, selects a program, and
 * named parameters set the channel, duration, velocity, pressure, pitch bend and reverb. compute
 * reads the parameters into fields, then applies them to the chosen MidiChannelState from the
 * shared FormulaRuntime and its javax.sound.midi channel, and always returns Undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class MidiPlayer2 extends Formula {
	
	FormulaRuntime synth;

	private int channel = 0;

	public MidiPlayer2(FormulaContext k) {
		super(k);
		synth = FormulaRuntime.forOwner(k);
	}

	@Override
	public Numeric compute() {

		// readArguments clamps against channels.length, so it runs only after channels is known to
		// be non-null.
		if (args[0].isNull() || synth.channels == null) return Undefined.VALUE;
		readArguments();
		Numeric num = evaluate(args[0]);
		
		if (num.getType()==2) {
		
			int val = (int)((Complex)num).re;
			
			if (synth.instruments != null) {
				
				// Clamped into the instrument array; for example 200 with 128 instruments loads
				// index 127.
				if (val < 0) {
					val = 0;
				}
				if (val > synth.instruments.length-1) {
					val = synth.instruments.length-1;
				}
				synth.synthesizer.loadInstrument(synth.instruments[val]);
			}	
			
			MidiChannelState cs= synth.channels[channel];
			
			// A duration of -2 means not given and keeps the channel's value; -1 and above are
			// stored.
			cs.duration = 
				(duration >= -1) ? duration : cs.duration ;
	
			cs.velocity = 
				(velocity >= 0) ? velocity : cs.velocity;
			
			cs.midiChannel.setChannelPressure(
				pressure >= 0 ? pressure : cs.defaultPressure);

			cs.midiChannel.setPitchBend(
				bend >= 0 ? bend : cs.defaultBend);

			// controller 91: reverb
			cs.midiChannel.controlChange(
				91, reverb >= 0 ? reverb : cs.defaultReverb);

			synth.channels[channel].midiChannel.programChange(val);
		}	
			
		return Undefined.VALUE;				
	}
	
	/**
	 * These settings persist between calls. A value of -1, or -2 for duration, means not set, so
	 * the channel's own value or default applies.
	 */
	int duration = -2;
	int velocity = -1;
	int pressure = -1;
	int bend = -1;
	int reverb = -1;
	

	protected void readArguments() {
		for (int j=0; j<getParameters().size(); j++) {
			ParamFormula param = (ParamFormula)getParameters().get(j);
			String name  = param.getName();
			Numeric value = param.args[0].compute();
			
			if ("channel".equals(name) &&
		 		(value.getType()==2)) {
					// Truncated, then clamped to a valid index in synth.channels.
					channel = (int)((Complex)value).re;
					if (channel<0) channel = 0;
					if (channel>synth.channels.length-1) channel = synth.channels.length-1;
			}
			
			if ("duration".equals(name) &&
		 		(value.getType()==2)) {
					duration = (int)((Complex)value).re;
			}
		
			if ("bend".equals(name) &&
		 		(value.getType()==2)) {
					// Maps -2..2 onto the 14-bit pitch-bend range around 8192. A bend of 1 gives
					// 12288, and a bend of 2 gives 16384, which is clamped to 16383.
					bend = (int)(((Complex)value).re*4096) +8192;
					if (bend<0) bend = 0;
					if (bend>16383) bend = 16383;
			}

			if ("reverb".equals(name) &&
		 		(value.getType()==2)) {
					// Scales 0..1 to 0..127 with truncation, so 0.5 gives 63; the same mapping is
					// used for pressure and velocity.
					reverb = (int)(((Complex)value).re*127);
					if (reverb<0) reverb = 0;
					if (reverb>127) reverb = 127;
			}

			if ("pressure".equals(name) &&
		 		(value.getType()==2)) {
					pressure = (int)(((Complex)value).re*127);
					if (pressure<0) pressure = 0;
					if (pressure>127) pressure = 127;
			}

		
			if ("velocity".equals(name) &&
		 		(value.getType()==2)) {
					velocity = (int)(((Complex)value).re*127);
					if (velocity<0) velocity = 0;
					if (velocity>127) velocity = 127;
			}

		
		}
	}

	
}
