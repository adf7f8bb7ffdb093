/*
 * Mixes the samples of all registered synth channels into 16-bit mono audio at 44100 Hz and writes
 * it to a sound line on one background thread. newTone and newCue add channels to the shared
 * static list. ensureRunning starts the thread when none is alive and wakes it. After each buffer,
 * finished channels are removed with their handle entries, and the loop waits on the channel list
 * while it is empty. shutdown clears the running flag, which ends the loop when next checked.
 */
package de.telnetec.geometry.formula;

import java.util.Hashtable;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

public class SoundThread extends Thread {

	public void run() {
		try {
			playLoop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Clears the singleton when the loop ends, so ensureRunning creates a new thread next
		// time.
		instance = null;
		
	}
	
	public boolean running = false;
	
	void playLoop() {
		AudioFormat af;
		SourceDataLine sdl;
		try {
			// Signed, big-endian format, matching the high-byte-first packing below. The line
			// buffer is 4096 bytes.
			af = new AudioFormat(44100, 16, 1, true, true);
			sdl = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, af));
			sdl.open(af, 4096);
			sdl.start();
		} catch (Exception e) {
			e.printStackTrace();
			return;			
		}
		
		// 32 bytes hold 16 two-byte samples per write.
		int N = 32;
		byte[] buf = new byte[N];
		

		
		short s;
			
		running = true;
		
		System.err.println("STARTING SOUND THREAD");
		
		while (running) 
		{
			double x;
			
			for (int i = 0; i < buf.length / 2 && running; i++) {
				x = 0.0;
				for (int k=0; k<channels.size(); k++)
				{
					x+=((SineSynth) channels.elementAt(k)).nextSample();						
				}
				// Clamps the mixed sum to [-1, 1] to limit overflow in the short conversion.
				if (x>1) x=1;
				if (x<-1) x=-1;
				// Example: x=0.5 gives 16383.5, which rounds to 16384 and is stored as high byte
				// 0x40, then low byte 0x00.
				s = (short)Math.round(x * Short.MAX_VALUE);
				buf[2*i] = (byte)(s >> 8);
				buf[2*i+1] = (byte)(s & 0xff);
			}			
			
			
			// Finished channels are collected under the lock and removed afterwards, so the scan
			// does not change the list it iterates.
			finished.clear();
				
			synchronized (channels) {
				for (SineSynth tx : (Vector<SineSynth>) channels) {
					if (!tx.isRunning()) finished.add(tx);
				}
			}
			for (SineSynth tx : (Vector<SineSynth>) finished) {
				channels.remove(tx); 
				// Each finished channel's lab key is also dropped from handles.
				handles.remove(tx.lab);
			}
			
			try{
				sdl.write(buf, 0, buf.length);
			} catch (Exception e)
			{
				e.printStackTrace();
				break;
			}
			
			// wait until we have channels
			
			synchronized (channels)
			{
				// With no channels the thread blocks here until ensureRunning calls notify. An
				// interrupt stops the loop.
				if (channels.size()==0) {
					try {
						channels.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
						running = false;
					}
				}
			}
		} 	
		
		handles.clear();
		channels.clear();
		
		System.err.println("END OF  SOUND THREAD");
	
	}
	
	public static void shutdown() {
		System.err.println("SHUTDOWN SOUND");
		if (instance!=null) instance.running = false;
		
		
	}

	public static void stopAll() {
		shutdown();
	}

	static SoundThread instance = null;
	static final Hashtable handles = new Hashtable();
	/**
	 * Shared channel list whose monitor also guards the finished scan and the wait for channels.
	 */
	static final Vector channels = new Vector();
	static final Vector finished = new Vector();
 	
	public static SineSynth newTone() {
		SineSynth t = new SineSynth();
		channels.add(t);
		return t;
	}
	public static SineSynth newCue() {
		DampedWaveFormula c = new DampedWaveFormula();
		channels.add(c);
		return c;
	}	
	
	public static void ensureRunning() {
		// A thread is created only if none exists or the previous one has ended. The notify
		// afterwards wakes a thread waiting for channels.
		if (instance == null || !instance.isAlive())  {
			instance = new SoundThread();
			instance.setPriority(Thread.MAX_PRIORITY);
			instance.start();		
		}	
		
		synchronized(channels) {
			channels.notify(); 					
		}
		
	}
	
}
