/*
 * Singleton port tool that frees a floating dockable. pick clears its docking type and parent,
 * moves it to the given position and zeroes its dock offset. prepare binds the dockable's floating
 * position to the port's cached model.
 */
package de.telnetec.ports;

import de.telnetec.geometry.AbstractDockablePG;
import de.telnetec.geometry.Construction;
import de.telnetec.math.Vec;

public class ResetTool extends PortTool {
	private static ResetTool instance;
	public static ResetTool getInstance()
	{
		if (instance == null)
			instance = new ResetTool();
		return instance;
	}
	
	private ResetTool() {	}

	@Override
	public boolean pick(
		AbstractDockablePG		floating,
		DockableRulerPort		port,
		int						x,
		int						y,
		Vec						position,
		Construction			construction,
		ViewPort				viewport)
	{
		floating.setDockingType(0);
		floating.dockParent = null;
		floating.moveFloating(position);
		// Multiplying both parts by zero clears the offset in place, keeping the same vector
		// object.
		floating.dockOffset.multiplyByParts(0.0, 0.0);
					 		
		return true;		
	}
	
	@Override
	public void prepare(DockableRulerPort port)
	{
		port.port.bindFloatingPosition(
			port.getDockable().floatingPosition, 
			port.cachedModel);
	}

}
