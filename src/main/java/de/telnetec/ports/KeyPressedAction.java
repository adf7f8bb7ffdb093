/*
 * Pooled command that hands a key press to its mode and then runs the scripts of occasion 13;
 * obtain fills a pooled instance, and recycle, which KeyTool.undo calls, returns it.
 */
package de.telnetec.ports;

import app.ui.Command;
import app.ui.ObjectPool;
import de.telnetec.modes.Mode;

import java.awt.event.KeyEvent;

public class KeyPressedAction extends KeyTool {

	private static ObjectPool pool = new ObjectPool(new PortFactory());

	KeyPressedAction() {
	}

	public static Command obtain(Mode tool, KeyEvent e) {
		KeyPressedAction task = (KeyPressedAction) pool.acquire();
		task.startTool(tool, e);
		return task;
	}

	@Override
	public void recycle() {
		pool.release(this);
	}

	@Override
	public void execute() {
		// The mode handles the key first; the scripts run after it.
		tool.keyPressed(keyEvent);
		// the occasion "Key type", shown as Key Down
		runScripts(13);
	}
}
