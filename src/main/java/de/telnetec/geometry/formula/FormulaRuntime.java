/*
 * Manages MIDI playback and audio mixers for one formula context. The constructor opens the
 * default synthesizer, loads instruments and sets a fixed program on channels 0 to 15, wrapping
 * each channel in a MidiChannelState. startNote sends a note-on and, when the channel has a
 * positive lastDuration, schedules a DelayedCallTask for that note and channel. forOwner caches
 * one runtime per owner in a static table. shutdown removes that entry and closes the synthesizer
 * and every mixer handed out by openMixer.
 */
package de.telnetec.geometry.formula;

import java.util.Hashtable;
import java.util.Vector;

import javax.sound.midi.Instrument;
import javax.sound.midi.MidiChannel;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.Synthesizer;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;

public class FormulaRuntime {

    /**
     * These are standard MIDI channel-message status bytes; the low four bits of a real status
     * byte carry the channel number.
     */
    final int STATUS_PROGRAM   = 0xC0; // program change
    final int STATUS_NOTE_ON   = 0x90; // note on command
    final int STATUS_NOTE_OFF  = 0x80; // note off command
    final int DEFAULT_VELOCITY = 64;
    /**
     * Controller number 91 is the standard MIDI reverb send depth.
     */
    final int REVERB_CONTROL= 91;    
    final int NO_DELAY= 0;
    final int ONE= 1;

    Sequencer sequencer;    
    Sequence sequence;
    Synthesizer synthesizer;
    Instrument[] instruments;
    /**
     * Holds one state per synthesizer channel, indexed by channel number. It stays null when
     * initialization returns early, and the note and program methods check for that.
     */
    MidiChannelState[] channels;
    FormulaContext owner;
    
    public FormulaRuntime(FormulaContext owner) {
        initSynth();
        this.owner= owner;
    }

    void initSynth() {
        // If getSynthesizer returns null, or any step in this block throws, the method returns
        // before channels is set, so the later note methods do nothing.
        try {
            if (synthesizer==null) {
                if ((synthesizer = MidiSystem.getSynthesizer()) == null) {
                    System.out.println("getSynthesizer() failed!");
                    return;
                }
            }
            synthesizer.open();

            sequencer = MidiSystem.getSequencer();

            // Sequence.PPQ with resolution 10 means 10 ticks per quarter note.
            sequence = new Sequence(Sequence.PPQ, 10);

        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        if (synthesizer.getDefaultSoundbank() != null) {
            instruments = synthesizer.getDefaultSoundbank().getInstruments();
            synthesizer.loadInstrument(instruments[0]);
        } else {
            System.out.println("cannot load instruments");
        }
        MidiChannel[] channels2 = synthesizer.getChannels();
        channels = new MidiChannelState[channels2.length];
        for (int i=0; i<channels.length; i++) {
            channels[i]= new MidiChannelState(this, channels2[i], i);
        }       

        // ONE selects the second instrument of the soundbank; it is loaded only when a default
        // soundbank was found.
        int instrument= ONE;
        if (instruments != null) {
            synthesizer.loadInstrument(instruments[instrument]);
        }

        // The synthesizer must report at least 16 channels, because indices 0 to 15 are set here.
        channels[0].midiChannel.programChange(0); // acoustic grand
        channels[1].midiChannel.programChange(9);
        channels[2].midiChannel.programChange(11);
        channels[3].midiChannel.programChange(12);
        channels[4].midiChannel.programChange(13); // xylophone
        channels[5].midiChannel.programChange(115);
        channels[6].midiChannel.programChange(45); // pizzicato

        channels[7].midiChannel.programChange(44); // tremolo strings
        channels[8].midiChannel.programChange(80); // square lead
        channels[9].midiChannel.programChange(1); // piano
        channels[10].midiChannel.programChange(98);
        channels[11].midiChannel.programChange(112);
        channels[12].midiChannel.programChange(73); // flute
        channels[13].midiChannel.programChange(32);
        channels[14].midiChannel.programChange(17); // organ
        channels[15].midiChannel.programChange(65);
    }

 
    public void playNote(int midiNote, int velocity, int channel) {
        startNote(midiNote, velocity, channel, false);
    }

    
    public void startNote(int midiNote, int velocity, int channel, boolean withPreviousOff) {
        if (channels == null) {
            return;
        }
        if (withPreviousOff) {
            // program holds the last note started on this channel, set at the end of this method,
            // so the note-off releases that note. Values outside the MIDI note range 0 to 127 skip
            // the note-off.
            int prog= channels[channel].program;
            if (prog>=0 && prog<=127) {
                System.err.println("Off"+prog);
                channels[channel].midiChannel.noteOff(prog, channels[channel].defaultVelocity);
            }
        }
        
        // Note-on uses the channel's velocity, which the note formulas set for each call.
        channels[channel].midiChannel.noteOn(midiNote, channels[channel].velocity);
                  
        // With a positive duration d, a task carrying the note as column and the channel as row is
        // scheduled d milliseconds ahead. For example, d = 500 at time T gives deadline T + 500.
        int d= channels[channel].lastDuration;
        if (d> 0) {
            long deadline= System.currentTimeMillis();
            DelayedCallTask delay= new DelayedCallTask(this);
            delay.setColumn(midiNote);
            delay.setRow(channel);        
            delay.setDeadline(deadline+d);
            de.telnetec.ports.Dispatcher.refresher.schedule(delay, d);            
        }

        channels[channel].program= midiNote;
    }


    public void stopNote(int midiNote, int channel) {
        if (channels == null) {
            return;
        }
        // The release velocity is the channel's defaultVelocity, not the velocity the note was
        // started with.
        channels[channel].midiChannel.noteOff(midiNote, channels[channel].defaultVelocity);
    }

    /**
     * Maps each owner FormulaContext to its runtime; forOwner fills the table and shutdown removes
     * the entry.
     */
    public static final Hashtable instances= new Hashtable();

    /**
     * The same table of runtimes, keyed by their owner context.
     */
    public static final Hashtable RUNTIMES = instances;

    public static FormulaRuntime get(FormulaContext owner) {
        return forOwner(owner);
    }

    public static FormulaRuntime getInstance(FormulaContext owner) {
        return forOwner(owner);
    }

    public void sendProgramChange(int program, int channel) {
        if (channels == null) {
            return;
        }
        channels[channel].midiChannel.programChange(program);
    }

    /**
     * Closes the mixers and the synthesizer and forgets this runtime.
     */
    public void shutdown() {
        closeMixers();
        if (synthesizer != null)
            synthesizer.close();
        instances.remove(owner);
    }
    
    /**
     * Returns the cached runtime for owner and creates and stores one on the first request. get
     * and getInstance both delegate here, so each owner keeps one synthesizer until shutdown.
     */
    static FormulaRuntime forOwner(FormulaContext owner) {
        FormulaRuntime runtime= (FormulaRuntime)instances.get(owner);
        if (runtime==null) {
            runtime= new FormulaRuntime(owner);
            instances.put(owner, runtime);
        }
        return runtime;
    }
    

    /**
     * Prefers the mixer whose vendor string matches the ALSA one and otherwise takes the first
     * mixer reported. An empty mixer list makes the fallback index throw
     * ArrayIndexOutOfBoundsException.
     */
    private Mixer.Info findAlsaMixer() {
        for (Mixer.Info info : AudioSystem.getMixerInfo()) {
            if ("ALSA (http://www.alsa-project.org)".equals(info.getVendor())) {
                return info;
            }
        }
        return AudioSystem.getMixerInfo()[0]; // fallback
    }

    /**
     * Every call to getMixer or openMixer adds an entry here, even when it returns a mixer that is
     * already listed.
     */
    Vector mixers= new Vector();
    
    public Mixer getMixer() {
        return openMixer();
    }

    public  Mixer openMixer() {
        Mixer mixer = AudioSystem.getMixer(findAlsaMixer());
        mixers.add(mixer);
        return mixer;
    }
    
    /**
     * 44.1 kHz, 16-bit, mono, signed, big-endian: 2-byte frames, 88200 bytes per second.
     */
    private static final AudioFormat PLAYBACK_FORMAT =
        new AudioFormat(
                        44100,
                        16,
                        1,
                        true,
                        true
                        );
    
    
    /**
     * Describes a Clip line in PLAYBACK_FORMAT; closeMixers uses it to fetch each mixer's clip.
     */
    private static final Line.Info CLIP_INFO =
        new DataLine.Info(Clip.class, PLAYBACK_FORMAT);

        
        
    public void closeMixers() {
        for (int i=0; i<mixers.size(); i++) {
            Mixer m= (Mixer)mixers.elementAt(i);            
            // An exception is swallowed so that the remaining mixers are still visited. A failure
            // before m.close() leaves that mixer open. Entries are never removed, so a later call
            // visits them again.
            try {
            Clip clip = (Clip) m.getLine(CLIP_INFO);
            clip.loop(0);
            clip.flush();
            clip.stop();
            clip.close();
            m.close();
            }catch(Exception e) {}
        }
    }
}
