/*
 * Per-channel MIDI state: the channel, its index and program, the current velocity and duration,
 * and defaults used when a player gives no value.
 */
package de.telnetec.geometry.formula;

import javax.sound.midi.MidiChannel;

class MidiChannelState {
	
	final FormulaRuntime synth;
	MidiChannel midiChannel;
	
	int defaultVelocity,
		defaultPressure,
		defaultBend,
		defaultReverb,
		velocity,
		lastDuration,
		duration,
		index,
		program;
	
	public MidiChannelState (FormulaRuntime f, MidiChannel channel, int i) {
		this.synth = f;
		this.midiChannel = channel;
		this.index = i;
		defaultReverb = 64;
		defaultPressure = 64;
		defaultVelocity = 64;
		// 8192 is the centre of the pitch-bend range, meaning no bend.
		defaultBend = 8192;
		velocity = defaultVelocity;
		duration = 1000;
		lastDuration = 1000;
	}
	
}
