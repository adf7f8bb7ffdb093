/*
 * Runs an animation on its own thread: behaviors sit in six level vectors, and each frame executes
 * every unblocked behavior level by level, fra times, then redraws the ports and updates their
 * traces. requestRun saves register state and calls init before starting the thread; requestStop
 * waits for it to end, resets every behavior and restores the registers. Accuracy and frame
 * controls are exposed to an inspector and turned into the acc and fra multipliers.
 */
package de.telnetec.animations;

import de.telnetec.Cindy;
import de.telnetec.controls.inspector.ComponentWrapper;
import de.telnetec.controls.inspector.InspectAction;
import de.telnetec.controls.inspector.Inspectable;
import de.telnetec.controls.inspector.Inspector;
import de.telnetec.controls.inspector.IntSlider;
import de.telnetec.controls.inspector.IntText;
import de.telnetec.geometry.PGElement;
import de.telnetec.modes.SimulationMode;

import java.awt.Color;
import java.io.PrintWriter;
import java.util.Vector;

import org.apache.log4j.Category;

public class Simulation implements Runnable, Inspectable {
	static final Category cat = Category.getInstance("Simulation");

	private static String whoAmI = "Simulation";

	public PGElement mover;
	public SimulationMode mode;
	private Cindy kernel;
	private Thread selfThread;
	private boolean running = false;
	int count;

	public int accuracy = 1;
	public int frames = 1;
	public double acc = 1.0;
	public double fra = 1.0;

	public Vector all = new Vector();

	/**
	 * The array index is the level number passed to Behavior.execute, so addToLevel accepts only
	 * levels 0 to 5.
	 */
	public Vector[] levels = { new Vector(), new Vector(), new Vector(),
			new Vector(), new Vector(), new Vector() };

	public Vector masses = new Vector();

	public Motor motor;
	public Environment environment;
	Inspector inspector;

	public void registerInspect(Inspector ins) {
		if (ins != null) {
			inspector = ins;

			InspectAction action = new InspectAction() {
				public void doIt() {
					((Simulation) aim).updateAcc();
				}
			};
			InspectAction faction = new InspectAction() {
				public void doIt() {
					((Simulation) aim).updateFAcc();
				}
			};
			action.setAim(this);
			faction.setAim(this);

			ins.addWrapper(this, headlineLabel, whoAmI);
			ins.addWrapper(this, accuracyLabel, whoAmI);
			ins.addController(this, accuracySlider, this, "Accuracy", action,
					whoAmI);
			ins.addController(this, accuracyText, this, "Accuracy", action,
					whoAmI);

			ins.addWrapper(this, framesLabel, whoAmI);
			ins.addController(this, framesSlider, this, "Frames", faction,
					whoAmI);
			ins.addController(this, framesText, this, "Frames", faction, whoAmI);
		}
	}

	public void unregisterInspect(Inspector ins) {

	}

	/**
	 * These controls are static, so every Simulation shares them; each slider spans 1 to 9 and is
	 * bound under the names Accuracy and Frames.
	 */
	public static IntSlider accuracySlider = new IntSlider(1, 9, true,
			Color.red, true);
	public static IntText accuracyText = new IntText();
	public static ComponentWrapper accuracyLabel = Inspector
			.createStringWrapper("accuracy");

	public static IntSlider framesSlider = new IntSlider(1, 9, true, Color.red,
			true);
	public static IntText framesText = new IntText();
	public static ComponentWrapper framesLabel = Inspector
			.createStringWrapper("frame");

	public static ComponentWrapper headlineLabel = Inspector
			.createStringWrapperBold("simulationProperties");

	public Simulation(Cindy k) {
		kernel = k;
		selfThread = new Thread(this);
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * Lazily builds one motor with delta 0.02, start 0 and amplitude 1, registers it with the
	 * kernel's inspector and places it on level 1; later calls return the same object.
	 */
	public Motor getMotor() {
		if (motor == null) {
			motor = new Motor();
			motor.setKernel(kernel);
			motor.delta = 0.02;
			motor.start = 0.0;
			motor.amplitude = 1.0;
			motor.registerInspect(kernel.inspector);
			addToLevel(motor, 1);
		}
		return motor;
	}

	public Environment getEnvironment() {
		if (environment == null) {
			environment = new Environment();
			environment.registerInspect(kernel.inspector);
			addToLevel(environment, 1);
		}
		return environment;
	}

	/**
	 * Clears running and polls every 10 ms until any earlier thread ends, then saves registers
	 * (store into slot 5, copy 0 to 6) for requestStop to restore. A fresh Thread is made because
	 * a finished one cannot be restarted, and running is set first so the run loop is entered.
	 */
	public void requestRun() {
		count = 0;
		while (selfThread.isAlive()) {
			running = false;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}
		if (!selfThread.isAlive()) {
			kernel.program.register.store(5);
			kernel.program.register.copy(0, 6);

			running = true;

			init();

			selfThread = new Thread(this);
			selfThread.start();
		}
	}

	/**
	 * Uses the same wait loop, then resets the behaviors and undoes requestRun's register save by
	 * recalling slot 5 and copying 6 back to 0.
	 */
	public void requestStop() {
		while (selfThread.isAlive()) {
			running = false;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}

		reset();

		kernel.program.register.recall(5);
		kernel.program.register.copy(6, 0);
	}

	public void reset() {
		for (int i = 0; i < levels.length; i++) {
			for (int j = 0; j < levels[i].size(); j++) {
				((Behavior) levels[i].elementAt(j)).reset();
			}
		}
	}

	public void init() {
		for (int i = 0; i < levels.length; i++) {
			for (int j = 0; j < levels[i].size(); j++) {
				((Behavior) levels[i].elementAt(j)).init();
			}
		}
	}

	public void run() {
		long la = 0;
		while (running) {
			count++;
			// The mover is fetched from mode on every frame, so mode must be set before the thread
			// starts.
			mover = mode.getMover();
			la = System.currentTimeMillis();
			// fra is 2 to the power frames minus 1, so frames 3 gives 4 behavior passes per
			// redraw.
			for (int k = 0; k < fra; k++) {
				for (int i = 0; i < levels.length; i++) {
					for (int j = 0; j < levels[i].size(); j++) {
						Behavior beh = (Behavior) levels[i].elementAt(j);
						if (!beh.getBlock())
							beh.execute(i);
					}
				}
			}
			kernel.ports.redraw();
			kernel.ports.generateTraces();
			kernel.ports.ageTraces();
			try {
				// Subtracting la + 60 and clamping gives a pause of 10 to 60 ms: a frame taking up
				// to 70 ms sleeps 10 ms, one taking 100 ms sleeps 40 ms, and from 120 ms on it
				// sleeps 60 ms.
				Thread.sleep(Math.min(60, Math.max(10, System
						.currentTimeMillis()
						- (la + 60))));
			} catch (java.lang.InterruptedException e) {
				cat.debug("end interrupt");
				// An interrupt ends the thread at once, without waiting for running to be cleared.
				return;
			}
		}
	}

	/**
	 * The level vector can hold duplicates, while all and masses are kept free of them; adding a
	 * Motor or Environment replaces the reference that getMotor and getEnvironment return.
	 */
	public void addToLevel(Behavior beh, int l) {
		levels[l].addElement(beh);
		if (beh instanceof Mass)
			if (!masses.contains(beh))
				masses.addElement(beh);

		if (!all.contains(beh))
			all.addElement(beh);

		if (beh instanceof Motor)
			motor = (Motor) beh;
		if (beh instanceof Environment)
			environment = (Environment) beh;
	}

	/**
	 * Each behavior writes itself once, in the order it first entered all.
	 */
	public void write(PrintWriter out) {
		for (int i = 0; i < all.size(); i++) {
			((Behavior) all.elementAt(i)).write(out, this);
		}
	}

	/**
	 * removeElement drops only the first match in each vector, so a behavior added twice to one
	 * level stays there once.
	 */
	public void removeBehavior(Behavior beh) {
		all.removeElement(beh);
		masses.removeElement(beh);
		for (int i = 0; i < levels.length; i++) {
			levels[i].removeElement(beh);
		}
	}

	public void updateAcc() {
		// Maps accuracy 1 to 9 onto 1, 2, 4 up to 256; accuracy 3 gives 4.
		acc = Math.pow(2.0, accuracy - 1);
	}

	public void updateFAcc() {
		fra = Math.pow(2.0, frames - 1);
	}
}
