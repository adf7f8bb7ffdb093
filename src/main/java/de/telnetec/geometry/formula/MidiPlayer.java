/*
 * Plays a list of notes and commands as MIDI through the sequencer and channels of a
 * FormulaRuntime. compute resets per-call settings and reads overrides from named modifiers;
 * applyChannel then pushes them onto the selected channel, and playSequence turns the list into a
 * one-track Sequence and starts it. Settings pass between these steps in instance fields.
 * Evaluation returns Undefined; the sound is a side effect.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

public class MidiPlayer extends Formula implements MetaEventListener {
	FormulaRuntime synth;
	int velocity;
	
	public MidiPlayer(FormulaContext context) {
		super(context);
		// The runtime comes from the context, so its sequencer and channel state are shared; a
		// failure to open the sequencer is only printed.
		synth = FormulaRuntime.getInstance(context);
		try {
			if (synth.sequencer != null) synth.sequencer.open();
		} catch (MidiUnavailableException e) {
			e.printStackTrace();
		}
	}
	
	protected void applyChannel(Numeric ls) {
		// first setup channel stuff
		if (ls.getType() == 14) {
			MidiChannelState state = synth.channels[channel];
			state.velocity = noteVelocity >= 0 ? noteVelocity : state.defaultVelocity;	
			
			state.lastDuration = duration >= -1 ? duration : state.duration;

			state.midiChannel.setChannelPressure(pressure >=0 ? pressure : state.defaultPressure);
			state.midiChannel.setPitchBend(bend >= 0 ? bend : state.defaultBend);
			// controller 91: reverb depth
			state.midiChannel.controlChange(91, reverb >= 0 ? reverb : state.defaultReverb);
			
			velocity = state.velocity;
			// A negative instrument keeps the program the channel already has.
			if (instrument < 0) instrument = state.midiChannel.getProgram();

			playSequence( (FormulaList) ls, channel);
		}
	}

	public Numeric compute() {
		if (args[0].isUndefined() || synth.channels == null) return Undefined.VALUE;
		
		// These values overwrite the field initializers on each call, so these settings do not
		// carry over from an earlier evaluation.
		duration = -2;
		pressure = -1;
		noteVelocity = -1;
		bend = -1;
		reverb = -1;
		channel = 0;
		speed = 60;
		instrument = -1;
		
		readSettings();
		
		Numeric midicmds = evaluateArg(args[0]);
		applyChannel(midicmds);
		
		return Undefined.VALUE;
	};
	
	int duration = 1000;
	int noteVelocity = -1;
	int pressure = -1;
	int bend = -1;
	int reverb = -1;
	int channel = 0;
	int speed = 60;
	int instrument = 0;
	boolean mono = false;
	
	protected void readSettings() {
		for (int j = 0; j < getModifiers().size(); j++) {
		    ParamFormula pf = (ParamFormula) getModifiers().get(j);
			String name = pf.getName();
			Numeric value = pf.args[0].evaluate();
			
			if ("duration".equals(name) && value.getType() == 2) {
				duration = (int)((Complex)value).re;
			}
			
			// has to go from 0 to 2*8192-1
			if ("bend".equals(name) && value.getType() == 2) {
				// Maps -2..2 onto 0..16383 around the centre 8192: 0.5 gives 10240, and 2 gives
				// 16384, which is clamped to 16383.
				bend = (int)(((Complex)value).re * 4096.0) + 8192;
				if (bend < 0) bend = 0;
				if (bend > 2*8192 -1) bend = 2*8192 - 1;
			}

			if ("reverb".equals(name) && value.getType() == 2) {
				// Reverb, pressure and velocity take 0..1 and are scaled to 0..127; e.g. 0.5 gives
				// 63.
				reverb = (int)(((Complex)value).re * 127.0);
				if (reverb < 0) reverb = 0;
				if (reverb > 127) reverb = 127;
			}

			if ("pressure".equals(name) && value.getType() == 2) {
				pressure = (int)(((Complex)value).re * 127.0);
				if (pressure < 0) pressure = 0;
				if (pressure > 127) pressure = 127;
			}

			if ("velocity".equals(name) && value.getType() == 2) {
				noteVelocity = (int)(((Complex)value).re * 127.0);
				if (noteVelocity < 0) noteVelocity = 0;
				if (noteVelocity > 127) noteVelocity = 127;
			}

			if ("channel".equals(name) && value.getType() == 2) {
				channel = (int)(((Complex)value).re);
				if (channel < 0) channel = 0;
				if (channel > 15) channel = 15;
			}

			if ("speed".equals(name) && value.getType() == 2) {				
				speed = (int)(((Complex)value).re);
				if (speed < 0) speed = 1;
			}

			if ("instrument".equals(name) && value.getType() == 2) {
				instrument = (int)(((Complex)value).re);
			}
									
			if ("mono".equals(name) && value.getType() == 1) {
				mono = ((BooleanValue)value).value;
			}			
		}
	}
	
	public void meta(MetaMessage meta) {	
		// Type 47 is the MIDI end-of-track meta event; while the sequencer is open it is started
		// again at the same tempo.
		if (meta.getType() == 47 && synth.sequencer != null && synth.sequencer.isOpen()) {
			synth.sequencer.start();
			synth.sequencer.setTempoInBPM(speed * ticksPerBeat);
		}
	}
	
	Track track;	
	
	private void addShortMessage(int cmd, int channel, int data1, long tick) {
		ShortMessage m = new ShortMessage();
		try {
			// The velocity field is the second data byte of every message, note-offs and program
			// changes included. Out-of-range data throws, is printed, and the event is dropped.
			m.setMessage(cmd, channel, data1, velocity);
			MidiEvent pe = new MidiEvent(m, (long) tick);
			track.add(pe);					
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	final int PROGRAM_CHANGE = 192;
	final int NOTE_ON = 144;
	final int NOTE_OFF = 128;
	boolean staccato = false;
	int ticksPerBeat = 24;
	
	private void playSequence(FormulaList ls, int channel) {
		Sequence s = null;
		try {
			// Resolution 1 gives one tick per quarter note. With ticksPerBeat 24 and a tempo of
			// speed * 24 BPM, 24 ticks last one beat at speed beats per minute, e.g. one second at
			// speed 60.
			s = new Sequence(Sequence.PPQ, 1);
		}
		catch (Exception ioe) {
			ioe.printStackTrace();
		}
		track = s.createTrack();
				
		// activate instrument
		addShortMessage(PROGRAM_CHANGE, channel, instrument, 0);
				
		int playpos = 0;
		for (int i = 0; i < ls.size(); i++) {
			Numeric o = (Numeric) ls.get(i);

			if (o == null) continue;
			if (o.getType() == 14) {
				FormulaList ls2 = (FormulaList) o;

				// a control commando?
				if (ls2.size() == 1) {
					Numeric oxy = (Numeric) ls2.get(0);
					if (oxy != null && oxy.getType() == 13) {
						String cmd = ((FormulaString) oxy).getString().toLowerCase();
						if (cmd.equals("staccato") || cmd.equals("st")) staccato = true;
						if (cmd.equals("legato") || cmd.equals("le"))staccato = false;
					}
				}

				// Two-element lists are a note, a chord or a command, each with a numeric second
				// entry in beats.
				if (ls2.size() == 2) {
					Numeric oxy = (Numeric) ls2.get(0);
					Numeric oxy2 = (Numeric) ls2.get(1);
					if (oxy != null && oxy.getType() == 2 && oxy2 != null &&  oxy2.getType() == 2) {
						int note = (int) ((Complex)oxy).re;
						// Beats are converted to ticks and truncated: 0.5 gives 12, and 0.01 gives
						// 0.
						int tickDuration = (int)(((Complex) oxy2).re * ticksPerBeat);							
						
						// Notes outside 0..127 add no events but still advance playpos, so [-1, 1]
						// is a one-beat rest.
						if (note >= 0 && note <= 127) {
							addShortMessage(NOTE_ON, channel, note, playpos);

							// Legato holds a note for its full length, while staccato and
							// zero-length notes are cut after 10 ticks. Example: [[60, 1], [62,
							// 0.5]] turns 60 on at 0 and off at 24, then 62 on at 24 and off at
							// 36.
							if (!staccato) {
								if (tickDuration != 0) {
									addShortMessage(NOTE_OFF, channel, note, playpos + tickDuration);
								}
								else {
									addShortMessage(NOTE_OFF, channel, note, playpos + 10);
								}
							}
							else {
								addShortMessage(NOTE_OFF, channel, note, playpos + 10);
							}
						}

						playpos += tickDuration;
					}
					
					// All valid chord notes start at the same tick, and playpos then advances once
					// by the shared duration.
					if (oxy != null && oxy.getType() == 14 && oxy2 != null &&  oxy2.getType() == 2) {
						FormulaList chord = (FormulaList) oxy;
						int tickDuration = (int)(((Complex) oxy2).re * ticksPerBeat);
						
						for (int c = 0; c < chord.size(); c++) {
							Numeric nnote = (Numeric) chord.get(c);
							
							if (nnote != null && nnote.getType() == 2) {
								int note = (int) ((Complex)nnote).re;
								if (note >= 0 && note <= 127) {
									addShortMessage(NOTE_ON, channel, note, playpos);		
									if (tickDuration != 0) {
										addShortMessage(NOTE_OFF, channel, note, playpos + tickDuration);
									}									
								}								
							}								
						}

						playpos += tickDuration;
					}
					
					if (oxy != null && oxy.getType() == 13 && oxy2 != null &&  oxy2.getType() == 2) {
						String cmd = ((FormulaString) oxy).getString().toLowerCase();
						double val = ((Complex)oxy2).re;
						
						if (cmd.equals("velocity") || cmd.equals("vel")) {
							// Unlike the velocity modifier, this value is taken raw on 0..127, not
							// scaled from 0..1.
							velocity = (int) val;
							if (velocity < 0) velocity = 0;
							if (velocity > 127) velocity = 127;
						}							

						if (cmd.equals("goto") || cmd.equals("gt")) {
							// goto sets an absolute position in beats, and gorel moves relative to
							// the current one; both can move backwards.
							playpos = (int)(val * ticksPerBeat);
						}
						if (cmd.equals("gorel") || cmd.equals("gr")) {
							playpos += (int)(val * ticksPerBeat);
						}						
							

						if (cmd.equals("channel") || cmd.equals("ch")) {
							// Only the channel parameter changes, not the field. A program change
							// with that channel's current program is placed at tick 0.
							channel = (int) val;
							if (channel < 0) channel = 0;
							if (channel > 15) channel = 15;
							
							instrument = synth.channels[channel].midiChannel.getProgram();
							addShortMessage(PROGRAM_CHANGE, channel, instrument, 0);
						}
					}
				}
			}
		}
		
		// A final program change goes at the last playpos, with the channel and instrument in
		// effect at the end.
		addShortMessage(PROGRAM_CHANGE, channel, instrument, playpos);
		
		try {
			// Replaces the sequence the shared sequencer held, then starts it at tempo speed * 24.
			synth.sequencer.setSequence(s);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		synth.sequencer.start();
		synth.sequencer.setTempoInBPM(speed * ticksPerBeat);
	}	
}
