/*
 * Runs sound scripts on a fresh Dispatcher's formula context and inspects what
 * FormulaRuntime.forOwner holds for that context. It checks the sample bytes that silent tones
 * return, the mixer list, channel 0 replaced by a recording proxy, and the sequencer's first track
 * after a melody.
 */
package de.telnetec.geometry.formula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.telnetec.ports.Dispatcher;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.sound.midi.MidiChannel;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Mixer;

import org.junit.Before;
import org.junit.Test;

/**
 * The sound functions of the scripts build their samples and MIDI messages whether or not the
 * machine has a sound device (silent tones are never sent to a line).
 */
public class ScriptSoundTest {

    private FormulaContext scripts;

    @Before
    public void setUp() {
        scripts = (FormulaContext) new Dispatcher().getAssignment(FormulaContext.NAME);
    }

    private Object run(String script) {
        return scripts.compileScript(script, "test").evaluate();
    }

    /** the 16-bit big-endian sample i */
    private static int sample(byte[] data, int i) {
        // The shifted high byte keeps its sign, while & 0xff stops the low byte from
        // sign-extending: bytes 0x7F, 0xFF give 32767.
        return (data[2 * i] << 8) | (data[2 * i + 1] & 0xff);
    }

    @Test
    public void toneAndFunctionAreSampledAt44100PerSecond() {
        byte[] tone = ((AudioData) run("playtone(441, stop->0.01, silent->true)")).getData();
        // 0.01 s at 44100 per second is 441 samples of two bytes each; 441 Hz has a 100-sample
        // period, so samples 25 and 75 are the peak and the trough.
        assertEquals(2 * 441, tone.length);
        assertEquals(32767, sample(tone, 25)); // a quarter period of 441 Hz
        assertEquals(-32767, sample(tone, 75));

        byte[] wave = ((AudioData) run("playfunction(x/2, stop->0.5, silent->true)")).getData();
        // 0.5 s gives 22050 two-byte samples.
        assertEquals(2 * 22050, wave.length);
        assertEquals(4096, sample(wave, 11025)); // x = 0.25 s: 0.125 of full scale
    }

    @Test
    public void toneAndFunctionArePlayedAndTheScriptGoesOn() {
        // on a machine without a sound device the audio device's stand-in takes the samples
        Object after = run("playtone(440); playfunction(sin(2 * pi * 440 * x), stop->0.1); 1 + 1");
        // The last statement's value 2 shows that both play calls returned without throwing.
        assertEquals(2, ((de.telnetec.math.Complex) after).re, 0);
    }

    /** the mixer a tone plays on is one that Java Sound lists (here the audio device's stand-in) */
    @Test
    public void toneIsPlayedOnAMixerTheSystemLists() {
        run("playtone(440)");
        // The runtime belongs to this context, and the last element of its mixers is taken as the
        // one the tone just used.
        Mixer mixer = (Mixer) FormulaRuntime.forOwner(scripts).mixers.lastElement();
        assertTrue(Arrays.asList(AudioSystem.getMixerInfo()).contains(mixer.getMixerInfo()));
    }

    /** the calls the scripts make on channel 0 from now on, as "noteOn 60,64" */
    private List<String> recordChannel() {
        // The list is synchronized because the test polls it while the delayed noteOff is added.
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        // A dynamic proxy stands in for the channel and logs the method name and comma-joined
        // arguments of every call; int methods get 0 because a null result cannot unbox to a
        // primitive.
        MidiChannel recorder = (MidiChannel) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { MidiChannel.class }, (proxy, method, args) -> {
                    String call = method.getName();
                    for (int i = 0; args != null && i < args.length; i++)
                        call += (i == 0 ? " " : ",") + args[i];
                    calls.add(call);
                    return method.getReturnType() == int.class ? 0 : null;
                });
        FormulaRuntime.forOwner(scripts).channels[0].midiChannel = recorder;
        return calls;
    }

    @Test
    public void notesAndInstrumentsAreSentToTheChannel() throws Exception {
        final List<String> calls = recordChannel();

        run("instrument(5); playnote(60, duration->20, reverb->0.5)");
        assertTrue(calls.toString(), calls.contains("programChange 5"));
        // Reverb 0.5 becomes controller 91 at 63, and the default velocity is 64.
        assertTrue(calls.toString(), calls.contains("controlChange 91,63"));
        assertTrue(calls.toString(), calls.contains("noteOn 60,64"));
        // The release comes after the note's duration, so the test polls for up to 3 s.
        for (int i = 0; i < 300 && !calls.contains("noteOff 60,64"); i++)
            Thread.sleep(10);
        assertTrue("released after its duration: " + calls, calls.contains("noteOff 60,64"));

        calls.clear();
        run("playfrequency(440 * 2^(1/24))"); // a quarter tone above A
        assertTrue(calls.toString(), calls.contains("noteOn 69,64"));
        int bend = 0;
        for (String call : calls)
            if (call.startsWith("setPitchBend "))
                bend = Integer.parseInt(call.substring(13));
        // 8192 is the pitch-bend centre, so a quarter tone at 2048 more means a semitone is 4096.
        // The last setPitchBend seen wins, and a tolerance of 1 allows for rounding.
        assertEquals(8192 + 4096 / 2, bend, 1);
    }

    @Test
    public void aNotesVelocityHoldsForThatNoteOnly() {
        List<String> calls = recordChannel();
        run("playnote(60, velocity->0.5, duration->20)"); // 0..1 scaled to 0..127
        // 0.5 × 127 = 63.5 arrives as 63.
        assertTrue(calls.toString(), calls.contains("noteOn 60,63"));
        run("playfrequency(440, duration->20); playnote(62, duration->20)");
        assertTrue("the next notes have the default again: " + calls, calls.contains("noteOn 69,64"));
        assertTrue("the next notes have the default again: " + calls, calls.contains("noteOn 62,64"));
    }

    @Test
    public void melodyBecomesASequenceInTicksOfAQuarterBeat() {
        run("playmelody([[60, 1], [[64, 67], 0.5], [\"vel\", 100], [62, 0.25]])");
        FormulaRuntime runtime = FormulaRuntime.forOwner(scripts);
        Track track = runtime.sequencer.getSequence().getTracks()[0];
        runtime.sequencer.stop();
        List<String> events = new ArrayList<String>();
        for (int i = 0; i < track.size(); i++) {
            MidiEvent e = track.get(i);
            if (e.getMessage() instanceof ShortMessage) {
                ShortMessage m = (ShortMessage) e.getMessage();
                // Program changes are dropped and only short messages are kept, so any command
                // left that is not note-on is printed as off.
                if (m.getCommand() != ShortMessage.PROGRAM_CHANGE)
                    events.add((m.getCommand() == ShortMessage.NOTE_ON ? "on " : "off ") + m.getData1() + "/"
                            + m.getData2() + "@" + e.getTick());
            }
        }
        // One beat is 24 ticks: note 60 spans 0-24, the chord spans 24-36 for 0.5, and note 62
        // lasts 6 ticks at velocity 100, set by the "vel" entry.
        assertEquals("[on 60/64@0, off 60/64@24, on 64/64@24, on 67/64@24, off 64/64@36, off 67/64@36,"
                + " on 62/100@36, off 62/100@42]", events.toString());
    }
}
