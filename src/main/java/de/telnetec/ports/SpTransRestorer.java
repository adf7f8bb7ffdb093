/*
 * Snapshots a spherical port's view matrix and scale setting for undo, writes them back on
 * restore, compares them to spot unchanged states, and afterwards clears the port's cache and
 * repaints it.
 */
package de.telnetec.ports;

import de.telnetec.math.Matrix3D;
import de.telnetec.toolkit.undo.Restorer;
import de.telnetec.toolkit.undo.UndoRefresher;

public class SpTransRestorer implements Restorer, UndoRefresher {
	private Matrix3D map=new Matrix3D();
	private int s;
	private SphericalPort myPort;
		
	public SpTransRestorer() {		
	}

	public SpTransRestorer(SphericalPort port) {
		this.save(port);
	}
	
	public void save(Object obj) {
		SphericalPort pt=(SphericalPort) obj;
		myPort=pt;
		map.assign(pt.mapping.matrix);
		s=pt.scaleSetting.getValue();
	}
	public void restore(Object obj) {
		SphericalPort pt=(SphericalPort) obj;
		pt.mapping.matrix.assign(map);
		pt.scaleSetting.setValue(s);
	}

	public boolean resembles(Object obj) {
		SphericalPort pt=(SphericalPort) obj;
		return (pt.mapping.matrix.equals(map) && pt.scaleSetting.getValue()==s);
	}

	public Restorer newInstance() {
		return new SpTransRestorer();
	}

	/**
	 * Uses the port remembered by the last save, so a restorer built without a port needs save
	 * before this call.
	 */
	public boolean refreshAfterUndo() {
		myPort.invalidateCache();
		myPort.repaint();
		return true;
	}
	
	
}
