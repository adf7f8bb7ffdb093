/*
 * Pooled command that ends a mouse drag. obtain takes a handler from the shared pool and starts
 * it. execute lets the view port handle the release first, falls back to the tool's mouseReleased,
 * then runs scripts with code 9. undo returns the handler to the pool.
 */
package de.telnetec.ports;

import app.ui.Command;
import app.ui.ObjectPool;

import de.telnetec.math.Vec;
import de.telnetec.modes.Mode;

import java.awt.event.MouseEvent;

public class PortDragHandler extends MouseTool {

    private static ObjectPool pool=new ObjectPool(new PortToolFactory());
    
    PortDragHandler()
    {}
	public static Command obtain(Mode context,MouseEvent evt,Vec pos,ViewPort port) {
		PortDragHandler tool = (PortDragHandler)pool.acquire();
		tool.startTool(context,evt,pos,port);
		return tool;
	}


	@Override
	public void undo() {
		pool.release(this);
	}

	@Override
	public void execute() {
		if (!port.dispatchMouseReleased(mouseEvent)) {
				tool.mouseReleased(mouseEvent, position, port);
		}
		runScripts(9);
	}
}
