/*
 * Pooled command for a mouse press. create takes an instance from the shared pool and starts it
 * with the tool, event, position and viewport. execute lets viewport overlays claim the press
 * before the tool does, then runs scripts. undo returns the instance to the pool.
 */
package de.telnetec.ports;

import app.ui.Command;
import app.ui.ObjectPool;
import de.telnetec.math.Vec;
import de.telnetec.modes.Mode;

import java.awt.event.MouseEvent;

public class MouseInteraction extends MouseTool {
	private static ObjectPool pool = new ObjectPool(new PoolFactory());
	
	MouseInteraction()
	{		
	}

	public static Command create(
		Mode			tool,
		MouseEvent 		mouseEvent,
		Vec				position,
		ViewPort		port)
	{
		MouseInteraction c = (MouseInteraction)pool.acquire();
		c.startTool(tool, mouseEvent, position, port);
		return c;
	}
	
	/**
	 * @see app.ui.Command#undo()
	 */
	@Override
	public void undo()
	{
		pool.release(this);
	}

	
	@Override
	public void execute()
	{
		// An overlay control under the press (the animation or replay buttons) takes it.
		if (!port.dispatchMousePressed(mouseEvent))
			tool.mousePressed(mouseEvent, position, port);
		runScripts(6);
	}
	
}
