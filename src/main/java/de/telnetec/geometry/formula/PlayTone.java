/*
 * Synthesizes a tone from a frequency argument as signed 16-bit big-endian mono samples at 44100
 * Hz and, unless silent, plays them through a Clip from the runtime's mixer. compute takes the
 * frequency, synthesize reads the named parameters and builds one block of a damped sine or
 * weighted harmonics, repeats it, and hands the bytes to playClip. The bytes are returned wrapped
 * in AudioData.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.PortCollection;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;

public class PlayTone extends Formula {

    public PlayTone(FormulaContext r) {
        super(r);
        mixer = FormulaRuntime.get(r).getMixer();
    }

    double startTime = 0, stopTime = 0;
    boolean loop = false, silent = false;
    int repeat = 1;

    private double start, stop;
    private boolean hasStart, hasStop;
    private boolean useHarmonics;
    private FormulaList harmonics;
    private double damp = 0;
    private double amp = 1;
    private String waveName = "";
    private boolean playing;
    
    @Override
    public Numeric compute() {
    	byte []samples = null;
        Numeric freq = evaluate(args[0]);
        // A non-numeric frequency skips synthesis, so nothing plays and AudioData receives null
        // samples.
        if (freq.getType() == 2) {
            frequency = ((Complex)freq).re;
            samples = synthesize();
        }
        return new AudioData(formulaContext, samples);
    }
    
    double frequency = 0;
    
    double sine(double freq, double time) {
        return Math.sin(time * freq * 2 * Math.PI);
    }
    
   
    private byte[] synthesize() {
    	readParameters();
        
		Dispatcher panel=formulaContext.getDispatcher();
		final PortCollection midi = panel.portManager;
		
		// duration of one sample at 44.1 kHz
		double inc=1.0/44100.0;
		
		startTime = 0; stopTime = 1;
		
		if(hasStart) startTime=start;
		if(hasStop) stopTime=stop;
		
		int len = 0;
		
		double t = startTime;
		// Counts samples with the same stepping as the fill loop; the half-step margin keeps float
		// drift from adding a sample, so 0 to 1 gives 44100.
		while(t<stopTime-inc/2) { len++; t+=inc; }

		// Two bytes per sample per repetition: one second repeated 3 times needs 3 * 44100 * 2 =
		// 264600 bytes.
		byte[] b=new byte[repeat*len*2];
		
		int dist=len;

		int p=0;
		for(t = startTime; t<stopTime-inc/2; t+=inc)
		{
		    double sum = 0;
		    if (!useHarmonics)
		        sum = sine(frequency, t) * Math.exp(-t * damp) * amp;
		    else {
		        for (int i=0; i<harmonics.size(); i++) {
		            Numeric h = (Numeric)harmonics.get(i);
		            if (h.getType() == 2) {
    		            sum += sine(frequency*(i+1), t) * Math.exp(-t * damp) * amp * ((Complex)h).re;
		        }
		    }
		    }
		    // For a sum of 0.5, 32767 * 0.5 = 16383.5 rounds to 16384, stored as bytes 64 and 0. A
		    // sum outside -1..1 keeps only its low 16 bits.
		    int value = (int)Math.round(32767*sum);
			// 16-bit sample, high byte first
			b[2*p]=(byte)(value>>8);
			b[2*p+1]=(byte)(value&255);
			p++;
		}
		
		// Copies the first block of dist samples into each later block, so block i starts at byte
		// i * dist * 2.
		for (int i=1; i<repeat; i++) {
		    for (int j=0; j<dist*2; j++) {
		        b[j+i*dist*2] = b[j];
		    }
		}
				
		if(!silent)
		    playClip(b, loop);
		
		finishPlayback();
		return b;
	}

	private void readParameters() {
	    playing = false;
	    damp = 0;
	    useHarmonics = false;
	    // Parameters are scanned in order, so a later one with the same name overrides an earlier
	    // one; a value of the wrong type is ignored.
	    for (int i=0; i<getParameters().size(); i++) {
	        ParamFormula p = (ParamFormula) getParameters().get(i);
	        String name = p.getName();
	        Numeric value = p.args[0].evaluate();
	        if ("start".equals(name) && value.getType() == 2) {
	            start = ((Complex)value).re;
	            hasStart = true;
	        }
	        if ("harmonics".equals(name) && value.getType() == 14) {
	            harmonics = (FormulaList)value;
	            useHarmonics = true;
	        }
            if ("damp".equals(name) && value.getType() == 2) {
                damp = ((Complex)value).re;
            }
            if ("amp".equals(name) && value.getType() == 2) {
                amp = ((Complex)value).re;
            }
            if ("repeat".equals(name) && value.getType() == 2) {
                repeat = (int)((Complex)value).re;
                // repeat is truncated and kept at least 1: 2.9 gives 2, and 0 or -3 gives 1.
                repeat = Math.max(1, repeat);
            }
	        if ("stop".equals(name) && value.getType() == 2) {
	            stop = ((Complex)value).re;
	            hasStop = true;
	        }
	        if ("loop".equals(name) && value.getType() == 1)
	            loop = ((BooleanValue)value).value;
	        if ("silent".equals(name) && value.getType() == 1)
	            silent = ((BooleanValue)value).value;
	        if ("wave".equals(name) && value.getType() == 13)
	            waveName = ((FormulaString)value).getText();
	    }
    }

    private void finishPlayback() {
	    if (playing)
	        formulaContext.getRuntime().endPlayback();
        
    }
    
    /**
     * Matches the 1/44100 step and the high-byte-first packing in synthesize.
     */
    private static final AudioFormat audioFormat = new AudioFormat(44100, 16, 1, true, true);
    private static final Line.Info lineInfo = new DataLine.Info(Clip.class, audioFormat);

    private Clip clip = null;
    private Mixer mixer;

    private void playClip(byte[] sbuf, boolean loop) {
        // Closes the previous clip first, so only one clip from this formula sounds at a time.
        if (clip != null) {
            clip.loop(0);
            clip.flush();
            clip.stop();
            clip.close();
        }
        
        if (sbuf == null) {
        	clip = null;
        } else {
	        try {
	            clip = (Clip) mixer.getLine(lineInfo);
	            clip.open(audioFormat, sbuf, 0, sbuf.length);
	            // loop(0) plays the buffer once; LOOP_CONTINUOUSLY repeats it until the clip is
	            // stopped.
	            if (loop)
	                clip.loop(Clip.LOOP_CONTINUOUSLY);
	            else
	                clip.loop(0);
	        } catch (Exception e) {
	        	// On failure the error is printed and no clip is kept, so the next call has
	        	// nothing to close.
	        	clip = null;
	            e.printStackTrace();
	        }
        }
    }

}
