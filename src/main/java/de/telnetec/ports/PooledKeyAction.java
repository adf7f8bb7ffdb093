/*
 * Pooled command: obtain stores a mode and a key event through startTool, execute hands the key to
 * the mode's keyTyped and then calls runScripts with 10, and recycle puts the instance back in the
 * pool.
 */
package de.telnetec.ports;

import app.ui.Command;
import app.ui.ObjectPool;
import de.telnetec.modes.Mode;

import java.awt.event.KeyEvent;

/**
 * Pooled command that passes a typed key to a mode when executed.
 */
public class PooledKeyAction extends KeyTool {

	PooledKeyAction(){
		
	}
	private static ObjectPool pool = new ObjectPool(new ImageTaskFactory());
	public static Command obtain(Mode tool, KeyEvent e){
		PooledKeyAction task = (PooledKeyAction)pool.acquire();
		task.startTool(tool, e);
		return task;
	}
	
	@Override
	public void recycle() {
		pool.release(this);
	}

	@Override
	public void execute() {
		tool.keyTyped(keyEvent);
		runScripts(10);
	}
}
