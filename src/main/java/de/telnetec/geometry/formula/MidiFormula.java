/*
 * Plays a MIDI note whose number is the real part of the first argument, on a channel of the
 * owner's FormulaRuntime. Each compute resets the per-note parameters to "unset" sentinels, lets
 * readAttributes overwrite them from modifiers, and then calls playNote. playNote applies each set
 * parameter, or the channel's default when unset, before starting the note.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class MidiFormula extends Formula {
	public MidiFormula(FormulaContext owner) {
		super(owner);
		synth=FormulaRuntime.forOwner(owner);
	}
	
	FormulaRuntime synth;
	
	protected void playNote(Numeric arg) {
		if(arg.getType() == 2) {
			
			MidiChannelState channel=synth.channels[this.channel];
			
			// A negative value means no modifier gave it, so the channel default is used; duration
			// uses -2 as that marker.
			channel.velocity =velocity>=0 ? velocity : channel.defaultVelocity;
			channel.lastDuration = duration>=-1 ? duration : channel.duration;
			channel.midiChannel.setChannelPressure(pressure>=0 ? pressure : channel.defaultPressure);
			channel.midiChannel.setPitchBend(bend>=0 ? bend : channel.defaultBend);
			// 91 is the MIDI controller number for reverb depth
			channel.midiChannel.controlChange(91, reverb>=0 ? reverb : channel.defaultReverb); 
			// The note number is the real part truncated, so 60.7 plays 60.
			int blk= (int)((Complex)arg).re;
			synth.playNote(blk, duration, this.channel);
		}
	}

	@Override
	public Numeric compute() {
		// Without synthesizer channels nothing can play.
		if(args[0].isNull() || synth.channels == null)
			return Undefined.VALUE;
			
		// These are reset on every call, so only modifiers present in this evaluation count.
		duration=-2;
		pressure=velocity=bend=reverb=-1;
		channel=0;

		readAttributes();
		
		Numeric arg = evaluateArg(args[0]);
		playNote(arg);
		return Undefined.VALUE;
	}
	
	/**
	 * These initial values are replaced at the start of each compute.
	 */
	int duration=1000;
	int velocity=-1;
	int pressure=-1;
	int bend=-1;
	int reverb=-1;
	int channel=0;
	
	boolean mono=false;
	
	protected void readAttributes() {
		for (int i=0; i<getModifiers().size(); i++) {
			ParamFormula lf = (ParamFormula)getModifiers().get(i);
			String name = lf.getName();
			Numeric val = lf.args[0].compute();
			if("duration".equals(name) && val.getType()==2)
				duration=(int)((Complex)val).re;
			if("bend".equals(name) && val.getType()==2){
				// Maps -2..2 onto the 14-bit pitch-bend range centered on 8192; for example, 0.5
				// gives 2048 + 8192 = 10240 and 2 gives 16384, which is clamped to 16383.
				bend=(int)(((Complex)val).re*4096)+8192;
				if(bend<0) bend=0;
				if(bend>16383) bend=16383;
			}
			
			if("reverb".equals(name) && val.getType()==2){
				// reverb, pressure and velocity scale 0..1 to 0..127, truncated; for example, 0.5
				// gives 63 and anything outside the range is clamped.
				reverb=(int)(((Complex)val).re*127);
				if(reverb<0) reverb=0;
				if(reverb>127) reverb=127;
			}
			if("pressure".equals(name) && val.getType()==2){
				pressure=(int)(((Complex)val).re*127);
				if(pressure<0) pressure=0;
				if(pressure>127) pressure=127;
			}
			if("velocity".equals(name) && val.getType()==2){
				velocity=(int)(((Complex)val).re * 127);
				if(velocity<0) velocity=0;
				if(velocity>127) velocity=127;
			}
			if("channel".equals(name) && val.getType() == 2){
				// The channel is clamped to 0..15 and indexes synth.channels in playNote.
				channel=(int)((Complex)val).re;
				if(channel<0) channel=0;
				if(channel>15) channel=15;
			}
			if("mono".equals(name) && val.getType()==1){
				mono=((BooleanValue)val).value;
			}
			
		}
	}	
}
