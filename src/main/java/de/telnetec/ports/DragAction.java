package de.telnetec.ports;

import app.ui.Command;
import app.ui.ObjectPool;
import de.telnetec.math.Vec;
import de.telnetec.modes.Mode;

import java.awt.event.MouseEvent;

/**
 * Pooled command that passes a mouse drag to a mode when executed, unless the port consumes it.
 */
public class DragAction extends MouseTool {

	private static ObjectPool pool = new ObjectPool(new ActionFactory());

	DragAction() {
	}

	/**
	 * Reuses a pooled instance; undo hands it back.
	 */
	public static Command obtain(Mode tool, MouseEvent e, Vec position, ViewPort port) {
		// The acquired instance may have been used before; startTool overwrites all its state.
		DragAction task = (DragAction) pool.acquire();
		task.startTool(tool, e, position, port);
		return task;
	}

	/**
	 * The same as obtain, for replayed events.
	 */
	public static Command create(Mode tool, MouseEvent e, Vec position, ViewPort port) {
		return obtain(tool, e, position, port);
	}

	@Override
	public void recycle() {
		// After release the pool may hand this instance out again, so it must not be used any
		// more.
		pool.release(this);
	}

	@Override
	public void execute() {
		// When the port consumes the drag (true), the mode is not told. The scripts run either
		// way.
		if (!port.dispatchMouseDragged(mouseEvent)) {
			tool.mouseDragged(mouseEvent, position, port);
		}
		runScripts(7);
	}
}
