/*
 * Drives the registered ParametricElement animations from a repeating timer task. On each tick,
 * run advances every animation by stepsPerFrame sub-steps, then lets the kernel's animation system
 * evaluate its formulas and requests a repaint. The state parameter and the running flag work
 * together: getDelay clears running once the state leaves 0, and AnimationStateHandler schedules
 * the task again when the state returns to 0. setAcceleration and setFrames derive the divisor and
 * sub-step count that run uses, and writeScript emits them back as script lines.
 */
package de.telnetec.animations;

import app.ui.CommandArgument;
import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.KernelAttributes;
import app.ui.ObservableValue;
import app.ui.Logger;
import app.ui.Subsystem;
import app.ui.TimedTask;

import de.telnetec.geometry.ChangeListener2;
import de.telnetec.geometry.Construction;
import de.telnetec.geometry.LabeledElement;
import de.telnetec.geometry.ParametricElement;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.ports.Dispatcher;

import java.io.PrintWriter;
import java.util.Vector;

/**
 * Timer task that steps every registered animation while the state is 0. It is one of the
 * Dispatcher's subsystems; speed, accuracy and frames are set through the kernel's script
 * commands (setSpeed, setAcc, setFrames), so it has no attributes of its own.
 */
public class AnimationCollection extends TimedTask implements Subsystem {

	@SuppressWarnings("unused")
	private static final Logger logger = Logger
			.getLogger("de.telnetec.animations.AnimationCollection");

	public final ObservableValue speed = new ObservableValue(
			"AnimSpeed", 1.0);

	/**
	 * Starts at 2, so a new collection stays paused until its state is set to 0.
	 */
	public final AnimationStateHandler state = new AnimationStateHandler(
			this, "AnimationState", 2);

	private Vector animations = new Vector();

	Dispatcher kernel;

	/**
	 * True while the task is scheduled; AnimationStateHandler schedules the task only while this
	 * is false.
	 */
	boolean running = false;

	public AnimationCollection(Dispatcher k) {
		kernel = k;
	}

	/**
	 * Detaches each element before dropping it, whereas removeAnimation removes an element without
	 * detaching it.
	 */
	public void clear() {
		for (int i = 0; i < animations.size(); i++)
			((ParametricElement) animations.elementAt(i)).detach();

		animations.removeAllElements();
	}

	public void addAnimation(ParametricElement elem) {
		if (!animations.contains(elem)) {
			animations.add(elem);
		}
	}

	public void removeAnimation(ParametricElement elem) {
		if (animations.contains(elem)) {
			animations.removeElement(elem);
		}
	}

	/**
	 * Each animation gets t = speed / dt, so a larger divisor gives a finer step; speed 1 and acc
	 * 2 give dt 2 and t 0.5. The flag makes the kernel's scale advance once per call, by 5 * 0.5 =
	 * 2.5 in that example, and only when at least one animation exists.
	 */
	private void stepAll(double dt) {
		boolean something_changed = false;
		for (int i = 0; i < animations.size(); i++) {
			ParametricElement elem = (ParametricElement) animations
					.elementAt(i);

			if (!something_changed) {
				something_changed = true;
				advanceKernel(5.0 * speed.getValue() / dt, kernel, dt);
			}

			elem.animate(speed.getValue() / dt, kernel, dt);
		}

		// Runs after every sub-step, not once per frame, so the static Construction cache is
		// cleared on each sub-step.
		kernel.update(3);
		kernel.setScriptMode(11);
		Construction.cache = null;
	}

	private void advanceKernel(double x, Dispatcher k, double dt) {
		k.scale += x;
	}

	@Override
	public void run() {
		// state 0 means running
		if (state.value == 0) {
			// With no animations, nothing is stepped, no formulas are read and no repaint is
			// requested.
			if (animations.size() > 0){
				for (int i = 0; i < stepsPerFrame; i++) {
					stepAll(stepDivisor);
				}
				if (kernel.animationSystem != null)
					kernel.animationSystem.updateFromFormulas(kernel);
				Dispatcher.refresher.repaint(kernel);
			}
		}
	}

	@Override
	public long getDelay() {
		// Gives 20 while the state is 0. For any other state it returns -1 and clears running, so
		// the next switch to 0 schedules the task anew.
		if (state.value == 0) {
			return 20;
		}
		running = false;
		return -1;
	}

	/**
	 * Writes acc and frames before speed, then the animations; each animation is written by its
	 * string form, and null entries are skipped.
	 */
	public void writeScript(PrintWriter pw) {
		pw.println("kernel.setAcc(" + acc + ");");
		pw.println("kernel.setFrames(" + frames + ");");
		pw.println("kernel.setSpeed(" + speed.getValue() + ");");
		for (int i = 0; i < animations.size(); i++) {
			if (animations.elementAt(i) != null) {
				pw.println("kernel.addAnimation("
						+ animations.elementAt(i) + ");");
			}
		}
	}

	public void setSpeed(double speed) {
		this.speed.setValue(speed);
	}

	/**
	 * Accuracy and frames as the script sets them (kernel.setAcc, kernel.setFrames), each 1 to 9:
	 * a frame takes 2^(frames-1) steps, each 2^(acc-1) times finer; e.g. frames 3 gives 4 steps.
	 */
	public int acc = 1, frames = 1;

	int stepsPerFrame = 1;

	double stepDivisor = 1.0;

	public void setAcceleration(int acc) {
		this.acc = acc;
		// For example, acc 3 gives a divisor of 4.0, so each animation receives a quarter of speed
		// per sub-step.
		stepDivisor = Math.pow(2.0, acc - 1);
	}

	public void setFrames(int frames) {
		this.frames = frames;
		stepsPerFrame = (int) Math.pow(2.0, frames - 1);
	}

	/**
	 * Stops the timer: state 2, as at the start.
	 */
	public void pause() {
		state.setValue(2);
	}

	/**
	 * Re-attaches each animation to the given kernel; the kernel field itself is not changed.
	 */
	public void attach(Dispatcher kernel) {
		for (int i = 0; i < animations.size(); i++) {
			ParametricElement anim = (ParametricElement) animations
					.elementAt(i);
			anim.attach(kernel);
		}
	}

	public Vector getAttributes() {
		return KernelAttributes.emptyList;
	}

	public Subsystem[] getSubsystems() {
		return Subsystem.EMPTY;
	}

	public Object getAttribute(CommandKey key, ValueFormat format) throws CommandException {
		throw new CommandException(this, key, null);
	}

	/**
	 * No attribute can be set by key, so every call throws.
	 */
	public void setAttribute(CommandKey key, CommandArgument value) throws CommandException {
		throw new CommandException(this, key, value);
	}

	public void setAttribute(LabeledElement key, LabeledElement value) {
		KernelAttributes.loadAttribute(this, key, value);
	}

	public void setStringAttribute(String key, String value) {
		KernelAttributes.loadAttributeByName(this, key, value);
	}

	/** without attributes there is no change to tell */
	public void addListener(ChangeListener2 listener) {
	}

	public void removeListener(ChangeListener2 listener) {
	}

}
