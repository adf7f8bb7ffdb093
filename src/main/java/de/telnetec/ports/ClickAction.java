package de.telnetec.ports;

import app.ui.Command;
import app.ui.ObjectPool;
import de.telnetec.math.Vec;
import de.telnetec.modes.Mode;

import java.awt.event.MouseEvent;

/**
 * Pooled command that passes a mouse click to a mode when executed.
 */
public class ClickAction extends MouseTool {

	private static ObjectPool pool = new ObjectPool(new ClickActionFactory());

	ClickAction() {
	}

	/**
	 * Reuses a pooled instance; undo hands it back.
	 */
	public static Command obtain(Mode tool, MouseEvent e, Vec position, ViewPort port) {
		// The acquired instance may have been used before; startTool overwrites its mode, event,
		// position and port.
		ClickAction task = (ClickAction) pool.acquire();
		task.startTool(tool, e, position, port);
		return task;
	}

	/**
	 * The same as obtain, for replayed events.
	 */
	public static Command create(Mode tool, MouseEvent e, Vec position, ViewPort port) {
		// Replayed events are pooled too, so undo must hand them back as well.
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
		// a click whose release went to an overlay control is not the tool's
		if (!port.wasReleased(mouseEvent))
			tool.mouseClicked(mouseEvent, position, port);
		// The scripts run even when the click went to an overlay control.
		runScripts(8);
	}
}
