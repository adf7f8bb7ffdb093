package de.telnetec.ports;

import app.ui.Command;
import de.telnetec.modes.Mode;

import java.awt.event.KeyEvent;

/**
 * Command driven by a key event in a given mode.
 */
public abstract class KeyTool extends Command {

	protected Mode tool;
	protected KeyEvent keyEvent;

	protected KeyTool() {
	}

	/**
	 * Stores the mode and the triggering key event.
	 */
	public void startTool(Mode tool, KeyEvent keyEvent) {
		this.tool = tool;
		this.keyEvent = keyEvent;
	}

	/**
	 * Runs the scripts of the occasion (Dispatcher.setScriptMode), and the views show what they
	 * did.
	 */
	protected void runScripts(int occasion) {
		// The occasion is set before the refresh, so the views show what its scripts changed.
		tool.dispatcher.setScriptMode(occasion);
		Dispatcher.refresher.refresh(tool.dispatcher);
	}

	/**
	 * Hands a pooled tool back to its pool.
	 */
	public abstract void recycle();

	@Override
	public void undo() {
		// Undo returns the command to its pool rather than reverting the key; the instance may be
		// reused afterwards.
		recycle();
	}
}
