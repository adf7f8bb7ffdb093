/*
 * Sends a list of sample values to a SoundThread cue and starts or restarts it. compute hands a
 * list argument to synthesize, which turns it into a double array and reads the child parameters.
 * It then picks a cue by line name, applies volume, gain and damping and plays it. Non-list
 * arguments are ignored, and compute always returns Undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class WaveSynth extends Formula
{
    public WaveSynth(FormulaContext dispatcher)
    {
        super(dispatcher);
    }
	
	double scale = 0;
	boolean loop = false;
	boolean silent = false;
	String lineName = "";
	int count = 1;

	@Override
	public Numeric compute()
	{
        Numeric valueList = evaluateArg(args[0]);

        if (valueList.getType() == 14)
        {
        	samples = (FormulaList)valueList;
            synthesize();
            return Undefined.VALUE;
        }
		return Undefined.VALUE;
	}

	// synthesize and play the tone for the sample list
	private byte[] synthesize()
	{
		double[] data = new double[samples.size()];
		
		for (int i = 0; i < samples.size(); i ++)
		{
			Numeric n = (Numeric)samples.get(i);			
			// Only complex samples contribute their real part; any other entry becomes 0, so [0.5,
			// true, 2] gives [0.5, 0, 2].
			if (n.getType() == 2)
			{
				data[i] = ((Complex)n).re;
			}
			else
			{
				data[i] = 0;
		    }
		}
		
		readParameters();
		
		// A named line reuses the cue stored in SoundThread.handles under that name, so repeated
		// calls drive one synth. Without a name, each call creates a new cue.
		if (!lineName.equals(""))
		{
			waveform = (SineSynth)SoundThread.handles.get(lineName);
			if (waveform == null)
			{
				waveform = SoundThread.newCue();
			
				waveform.setLabel(lineName);
				SoundThread.handles.put(lineName, waveform);
			}
		}
		else waveform = SoundThread.newCue();
		
	scale = 1.0;
		
		((DampedWaveFormula)waveform).setValues(data); 
	
		// Volume is 1.0 unless a stop parameter has been seen, in which case stopTime is used.
		if (hasStop) scale = stopTime;
		waveform.setVolume(scale);
		waveform.setGain(amplitude);		
		waveform.setGamma(damping);
		
		if (!waveform.isRunning())
		{
			waveform.start();
			SoundThread.ensureRunning();
		}
		else
		{
			waveform.reset();
		}
		return null;
	}

	private void readParameters()
	{
	    // Only flag, damping and amplitude are reset here. loop, silent, waveName, lineName and
	    // the stop values keep what earlier calls set.
	    flag = false;
	    damping = 0.0;
	    amplitude = 1.0;
		
	    int size = getChildren().size();
	    for (int i = 0; i < size; i++)
	    {
	        ParamFormula node = (ParamFormula)getChildren().get(i);
	        String name = node.getName();
	        Numeric value = node.args[0].compute();
	        
	if ("damp".equals(name) && (value.getType() == 2))
		damping = ((Complex)value).re;
	
	    	if ("amp".equals(name) && (value.getType() == 2))
		        amplitude = ((Complex)value).re;
		    
		    if ("stop".equals(name) && (value.getType() == 2))
		    {
		        stopTime = ((Complex)value).re;
		        hasStop = true;
		    } 
		    
		    if ("loop".equals(name) && (value.getType() == 1))
		        loop = ((BooleanValue)value).value;
		        
		    if ("silent".equals(name) && (value.getType() == 1))
		        silent = ((BooleanValue)value).value;
	
			if ("wave".equals(name) && (value.getType() == 13))
			waveName = ((FormulaString)value).getStringValue();
	
			if ("line".equals(name))
			lineName = value.toText();
	    }
	}
	
	

	private double stopTime, damping = 0, amplitude = 1;
	private boolean hasStop;
	private String waveName = "";
	private boolean flag;
	double offset = 0.0;
	FormulaList samples;
	SineSynth waveform;
}
