/*
 * Plays a note given as a frequency instead of a note number. playNote maps the frequency onto a
 * fractional note, starts the note at the whole part and covers the fraction with pitch bend.
 * Duration, velocity, pressure and reverb are handled as in MidiFormula.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;

public class MidiNoteFormula extends MidiFormula {
	public MidiNoteFormula(FormulaContext owner) {
		super(owner);
		synth2=FormulaRuntime.forOwner(owner);
	}

	FormulaRuntime synth2;
	double logHigh=Math.log(440), logLow=Math.log(220);
	
	@Override
	protected void playNote(Numeric arg) {
		if(arg.getType() == 2) {
			
			MidiChannelState channel=synth2.channels[this.channel];
			
			channel.lastDuration = duration>=-1 ? duration : channel.duration;
			channel.velocity =velocity>=0 ? velocity : channel.defaultVelocity;
			channel.midiChannel.setChannelPressure(pressure>=0 ? pressure : channel.defaultPressure);
			// 91 is the MIDI controller number for reverb depth
			channel.midiChannel.controlChange(91, reverb>=0 ? reverb : channel.defaultReverb);
			int blk= (int)((Complex)arg).re;
			// frequency to note number, 220 Hz..440 Hz spanning one octave above note 57
			double note = (Math.log(((Complex)arg).re)-logLow)/(logHigh-logLow)*12+57;
			// For example, 330 Hz gives 12·log2(1.5) + 57 ≈ 64.02, so note 64 starts with a bend
			// of about 0.02·4096 + 8192 ≈ 8272.
			int int_note = (int) Math.floor(note);
			// The fraction bends up by less than 4096 above center; this replaces any bend
			// modifier, which this method does not read.
			synth2.channels[this.channel].midiChannel.setPitchBend((int) ((note-int_note)*4096+8192));

			synth2.startNote(int_note,duration,this.channel,true);
		}
	}
}
