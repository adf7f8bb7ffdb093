/*
 * obtain fills a pooled instance through startTool; execute passes the release to the mode, then
 * runs the scripts of occasion 14 and refreshes the views.
 */
package de.telnetec.ports;

import app.ui.Command;
import app.ui.ObjectPool;
import de.telnetec.modes.Mode;

import java.awt.event.KeyEvent;

/**
 * Pooled command that passes a key release to a mode when executed.
 */
public class KeyReleasedAction extends KeyTool {

	private static ObjectPool pool = new ObjectPool(new LabelTaskFactory());

	KeyReleasedAction() {
	}

	public static Command obtain(Mode tool, KeyEvent e) {
		KeyReleasedAction task = (KeyReleasedAction) pool.acquire();
		task.startTool(tool, e);
		return task;
	}

	@Override
	public void recycle() {
		// KeyTool.undo also calls this, so an undone command goes back to the pool.
		pool.release(this);
	}

	@Override
	public void execute() {
		tool.keyReleased(keyEvent);
		runScripts(14);
	}
}
