package app.ui;

import de.telnetec.modes.Mode;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

/**
 * An event of a capture: what the user did (a pointer event, a mode change, a command, added or
 * deleted elements, a sound), when, and in which mode. Run as a job it is captured while
 * capturing is on; a CaptureReplayer plays a loaded capture back with the recorded delays.
 */
public abstract class BaseAction extends Command {

	/** the events captured so far, in order */
	static final Vector captured = new Vector();

	/** the kind of event as the capture file names it, e.g. "pressed", "sound", "modechange" */
	public String kind;

	/** the time the event was made, in milliseconds */
	public long when = System.currentTimeMillis();

	/** the wait before this event when it is played back, and its time since the first event */
	public long delay, time;

	/** the mode the event happened in; modeName when it was read from a capture */
	protected Mode mode;
	/**
	 * Used only while mode is null (getModeName).
	 */
	protected String modeName;

	protected final Dispatcher source;

	protected BaseAction(Dispatcher source) {
		this.source = source;
	}

	/** whether user events are captured (setting cinderella.capture) */
	public static boolean isRecording() {
		// Read from the settings on each call, so a change counts from the next event.
		return Settings.getBoolean("cinderella.capture", false);
	}

	/** whether the views take touch input (setting cinderella.touch) */
	public static boolean isTouchEnabled() {
		return Settings.getBoolean("cinderella.touch", false);
	}

	public String getType() {
		return kind;
	}

	public void setMode(String name) {
		modeName = name;
	}

	/** the mode's signature, which ModeRegistry.create loads again (a capture's mode=) */
	public String getModeName() {
		// A live mode wins over a name read from a capture.
		return mode != null ? mode.getSignature() : modeName;
	}

	public void setDelay(long delay) {
		this.delay = delay;
	}

	public void setTime(long time) {
		this.time = time;
	}

	@Override
	public Dispatcher getSource() {
		return source;
	}

	/** Captures this event while capturing is on. */
	@Override
	public void execute() {
		// Captured events stay in the shared list in the order they ran.
		if (isRecording())
			captured.addElement(this);
	}

	/**
	 * Events are not undone, so undo does nothing.
	 */
	@Override
	public void undo() {
	}
}
