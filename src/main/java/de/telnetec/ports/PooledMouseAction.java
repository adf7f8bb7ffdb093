/*
 * Pooled command for mouse moves. obtain fills an instance from the pool with the mode, event,
 * position and port, and execute passes them to the mode's mouseMoved. Scripts run and the context
 * is refreshed only when Mouse move scripts are assigned. recycle returns the instance to the pool
 * for reuse.
 */
package de.telnetec.ports;

import app.ui.Command;
import app.ui.ObjectPool;
import de.telnetec.math.Vec;
import de.telnetec.modes.Mode;

import java.awt.event.MouseEvent;

public class PooledMouseAction extends MouseTool {

	PooledMouseAction(){
		
	}
	private static ObjectPool pool = new ObjectPool(new GridTaskFactory());
	public static Command obtain(Mode tool, MouseEvent e, Vec V, ViewPort port){
		PooledMouseAction task = (PooledMouseAction)pool.acquire();
		task.startTool(tool, e, V, port);
		return task;
	}
	
	@Override
	public void recycle() {
		pool.release(this);
	}

	@Override
	public void execute() {
		tool.mouseMoved(mouseEvent, position, port);
		// moves come at every pixel: only scripts of their own have the views repainted
		if (!port.context.getAssignments().getScripts("Mouse move").isEmpty()) {
			runScripts(12);
			Dispatcher.refresher.refresh(port.context);
		}
	}
}
