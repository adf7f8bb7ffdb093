/*
 * Renders args[0] as audio by sweeping a free variable over sample times, turning each real result
 * into a 16-bit mono big-endian sample at 44100 Hz. The bytes go back in an AudioData and, unless
 * the silent parameter is true, play as a Clip from the mixer opened in the constructor. Named
 * child parameters set start, stop, loop and silent.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.math.Vec;
import de.telnetec.ports.PortCollection;

import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;

public class WaveformPlayer extends Formula {

	public WaveformPlayer(FormulaContext kernel) {
		super(kernel);
		mixer = FormulaRuntime.forOwner(kernel).openMixer();
	}

	private Complex time = new Complex(); 
	private Complex savedTime = new Complex();
	private boolean enabled  =true;
	
	double startTime = 0;
	double endTime = 0;
	
	boolean loop = false;
	boolean silent = false;
	
	private Vec vectorA = new Vec();
	private Vec vectorB = new Vec();
	
	private double startValue;
	private double stopValue;
	
	private boolean hasStart;
	private boolean hasStop;
	private Complex gate = new Complex();
	private VariableNode variable;
	private boolean needsRefresh;

	private Mixer mixer;

	

	
	@Override
	public Numeric compute() {
		byte[] samples = null;
		variable = findVariable();
		variable.push();
		time.setReal(14.457);
		variable.assignCopy(time);
		// One probe evaluation at a fixed time decides whether to render; if it is not a number,
		// samples stays null and AudioData receives null.
		if (args[0].compute().getType() == 2)
			samples = renderSamples();
		
		variable.pop();
		return new AudioData(kernel, samples);
		
	}
	
	
	
	// Picks the free variable that carries the sample time.
	protected VariableNode findVariable() {
		// Order of preference: a variable named #, the only variable, the first with an undefined
		// value, then x, y, t, else the scope's hashPlaceholder.
		Vector vars = new Vector(5,5);
		args[0].filterVector(vars);
		for (int i = 0; i < vars.size(); i++) {
			VariableNode node = (VariableNode)vars.elementAt(i);
			if ("#".equals(node.text)) return node;			
		}
		if (vars.size()  == 1) return (VariableNode)vars.get(0);
		for (int i = 0; i < vars.size(); i++) {
			VariableNode node = (VariableNode)vars.elementAt(i);
			if (node.compute().isUndefined()) return node;			
		}
		for (int i = 0; i < vars.size(); i++) {
			VariableNode node = (VariableNode)vars.elementAt(i);
			if ("x".equals(node.text)) return node;			
		}
		for (int i = 0; i < vars.size(); i++) {
			VariableNode node = (VariableNode)vars.elementAt(i);
			if ("y".equals(node.text)) return node;			
		}
		for (int i = 0; i < vars.size(); i++) {
			VariableNode node = (VariableNode)vars.elementAt(i);
			if ("t".equals(node.text)) return node;			
		}
		return kernel.scope.hashPlaceholder;
	}


	private byte[] renderSamples() {
		
		
		variable.assignCopy((Numeric) Undefined.VALUE);
		readParameters();
		
		PortCollection  values = kernel.getSimulation().portManager;
		startTime = 0;
		endTime = 1;
		
		if (hasStart) startTime = startValue;
		if (hasStop) endTime = stopValue;

		int smp = 0;
		
		double delta = 1/44100.0;
		// Example: start 0 and stop 0.5 give count 22050 samples and a 44100-byte buffer, two
		// bytes per sample.
		int count =  (int)((endTime-startTime)*44100);

		byte[] data = new byte[2 * count];
		int i = 0;
		// Stopping half a step early keeps rounding drift in t from adding a sample; smp < count
		// still guards the buffer.
		for (double t = startTime; t < endTime  - (delta/2); t+= delta) {
			savedTime.assign(time);
			time.setReal(t);
			variable.assignCopy(time);
			Numeric r = args[0].compute();
			if (smp < count) {
				// Non-real results leave zero bytes, which play as silence.
				if (r.getType() == 2 && ((Complex)r).isReal() 
						&& gate.getType() == 2) {
					// 16-bit signed sample, big-endian
					int sampleValue = (int)Math.round(Short.MAX_VALUE * ((Complex)r).re);
					// Example: 0.5 gives round(16383.5) = 16384, stored as bytes 0x40 then 0x00.
					data[2*smp] = (byte) (sampleValue >> 8);
					data[2*smp+1] = (byte) (sampleValue & 0xff);
				}
			}
			smp++;
		}
		if (!silent) playClip(data, loop);
		refresh();
		return data;
	}


	private void readParameters() {
		needsRefresh = false;
		// hasStart and hasStop are never reset, so a bound seen once persists into later calls;
		// loop and silent change only when given as booleans.
		for (int i = 0; i < getChildren().size(); i++) {
			ParamFormula child = (ParamFormula) getChildren().get(i);
			String name = child.getName();
			Numeric r = child.args[0].compute();
			if ("start".equals(name) && r.getType() == 2) {
				startValue = ((Complex)r).re;
				hasStart = true;
			}
			if ("stop".equals(name) && r.getType() == 2) {
				stopValue = ((Complex)r).re;
				hasStop = true;
			}
			if ("stop".equals(name) && r.getType() == 2) {
				stopValue = ((Complex)r).re;
				hasStop = true;
			}
			if ("loop".equals(name) && r.getType() == 1) {
				loop = ((BooleanValue)r).value;
			}
			if ("silent".equals(name) && r.getType() == 1) {
				silent = ((BooleanValue)r).value;
			}
		}
	}
	
	
	
	
	private void refresh() {
		if (needsRefresh) kernel.getDisplay().refresh();
		
	}
	
	/**
	 * Matches the packing in renderSamples: 44100 Hz, 16 bits, one channel, signed, big-endian.
	 */
	private static final AudioFormat audioFormat = new AudioFormat
			(44100.0f, 16, 1, true, true);
	private static final Line.Info clipInfo = new DataLine.Info
	(Clip.class, audioFormat);

	private Clip clip = null;



	private void playClip(byte[] data, boolean doLoop) {
		// Stops and closes the previous clip before its reference is replaced.
		if (clip != null) clip.close();
		
		if (data == null) {
			clip = null;
			return;
		}
		
		try {
			clip = (Clip)mixer.getLine(clipInfo);
			clip.open(audioFormat, data, 0, data.length);
			// loop(0) plays the clip once; LOOP_CONTINUOUSLY repeats it.
			if (doLoop) {
				clip.loop(Clip.LOOP_CONTINUOUSLY);
			} else {
				clip.loop(0);
			}
		} catch (Exception e) {
			clip = null;
			e.printStackTrace();
		} 
	}


}
