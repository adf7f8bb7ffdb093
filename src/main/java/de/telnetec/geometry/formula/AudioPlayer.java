/*
 * Plays the first argument as audio through a mixer opened at construction via FormulaRuntime.
 * compute only acts on AudioData values: it reads an optional boolean loop child parameter, then
 * hands the bytes to playClip, which replaces any clip this formula is already playing. The clip
 * field is kept between calls so the previous sound can be stopped, and compute always returns
 * Undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;

public class AudioPlayer extends Formula
{
    public AudioPlayer(FormulaContext dispatcher)
    {
        super(dispatcher);
        
        mixer = FormulaRuntime.forOwner(dispatcher).openMixer();
    }

	boolean loop = false;
    private Mixer mixer;

	@Override
	public Numeric compute()
	{
        Numeric value = evaluateArg(args[0]);

        // Other value types are skipped without reportUndefined.
        if (value.getType() == 16)
        {
        	byte[] data = ((AudioData)value).getData();			
        	
            readLoopFlag();
        		
			playClip(data, loop);			
        }
		
		return Undefined.VALUE;
	}

    /**
     * A loop child with a boolean value sets the field. Without one the field keeps its earlier
     * value, so a flag set once persists.
     */
    private void readLoopFlag()
    {
        int size = getChildren().size();
        for (int i = 0; i < size; i++)
        {
            ParamFormula node = (ParamFormula)getChildren().get(i);
            String name = node.getName();
            Numeric value = node.args[0].compute();
            
            if ("loop".equals(name) && (value.getType() == 1))
                loop = ((BooleanValue)value).value;
        }
    }
    
    /**
     * 44.1 kHz, 16-bit, mono, signed, big-endian. One frame is 2 bytes, so one second is 88200
     * bytes.
     */
    private final static AudioFormat 
        FORMAT = new AudioFormat(44100.0f, 16, 1, true, true);
    private final static Line.Info 
        CLIP_INFO = new DataLine.Info(Clip.class, FORMAT);
        
    private Mixer.Info findAlsaMixer()
    {
        Mixer.Info[] mixerInfos = AudioSystem.getMixerInfo();
        for (int i = 0; i < mixerInfos.length; i++)
        {
            if ("ALSA (http://www.alsa-project.org)".equals(mixerInfos[i].getVendor()))
                return mixerInfos[i];
        }
        return AudioSystem.getMixerInfo()[0];
    }
    
    private Clip clip = null;

    private void playClip(byte[] data, boolean looping)
    {

        // Stopping, flushing and closing the old clip before opening a new one keeps at most one
        // clip per formula and releases its line.
        if (clip != null)
        {
            clip.loop(0);
            clip.flush();
            clip.stop();        
            clip.close();
        }
        
        // Null data just drops the old clip, which has already been stopped.
        if(data == null)
        {
            clip = null;
        }
        else
        {            
            try
            {
                clip =
                    (Clip)mixer.getLine(CLIP_INFO);
                // The data length must be a whole number of 2-byte frames for open to accept it.
                clip.open(FORMAT, data, 0, data.length);
                if (looping)
                {
                    clip.loop(Clip.LOOP_CONTINUOUSLY);
                    
                }
                else
                    clip.loop(0);
            }
            catch (Exception e)
            {
                // Any failure to get or open the line leaves clip null, so the next call has
                // nothing to stop.
                clip = null;
                e.printStackTrace();
            }
        }
    }
}
