/*
 * Turns mouse drags over a spherical view into step-by-step rotations of that port's map, and
 * records each whole drag as one undoable step. A press saves the port's current transformation in
 * an undo assignment and stores the start pixel. Each drag or release rotates by the pixel offset
 * since the last event, and the release hands the undo to the kernel. Events on any other kind of
 * port are ignored.
 */
package de.telnetec.modes;

import de.telnetec.geometry.UndoAssignment;
import de.telnetec.math.Matrix3D;
import de.telnetec.math.Vec;
import de.telnetec.ports.SpTransRestorer;
import de.telnetec.ports.SphericalPort;
import de.telnetec.ports.ViewPort;

import java.awt.Point;
import java.awt.event.MouseEvent;

public class Rotate extends Mode {
	
	/**
	 * Pixel of the previous event; it is reset after each rotation so that offsets are measured
	 * step by step rather than from the first press.
	 */
	protected Point start = new Point(0,0);
	protected Point moved = new Point(0,0);
	protected double xtheta, ytheta;
	
	protected Matrix3D rotation = new Matrix3D();
	
	/**
	 * Built on press, before any rotation, so it holds the state to restore; it is added to the
	 * kernel only on release.
	 */
	private UndoAssignment undo;
	
	/**
	 * Constructs a Rotate mode.
	 *
	 */
	public Rotate() {
		allowsPolar = true;
	}

    public void select() {
			super.select();
			kernel.ports.setCursor(13, 
				(sphericalPortClass == null) ?
					(sphericalPortClass = classForName("de.telnetec.ports.SphericalPort")) :
						sphericalPortClass);
    }
	
	/**
	 * Method mousePressed.
	 * @param e MouseEvent
	 * @param wp Position in world coordinates
	 * @param s ViewPort
	 */
	public void mousePressed(MouseEvent e, Vec wp, ViewPort s) {
			if (s instanceof de.telnetec.ports.SphericalPort) {
				SpTransRestorer undoAss = new SpTransRestorer((SphericalPort) s);
				undo = new UndoAssignment(undoAss, undoAss, s, s, "Rotation");

				s.toPoint(wp, start);
				kernel.drawMode = 2;
			}
	}
	
	/**
	 * Method mouseDragged.
	 * @param e MouseEvent
	 * @param wp Position in world coordinates
	 * @param s ViewPort
	 */
	public void mouseDragged(MouseEvent e, Vec wp, ViewPort s) {
			if (s instanceof de.telnetec.ports.SphericalPort) {
				s.toPoint(wp, moved);
				// The offset is scaled so that dragging one full diameter turns 180 degrees; with
				// a diameter of 200, a 50-pixel vertical drag gives an xtheta of 45.
				xtheta = 180.0 * (moved.y - start.y) / ((SphericalPort)s).diameter;
				ytheta = 180.0 * (moved.x - start.x) / ((SphericalPort)s).diameter;
            	((SphericalPort)s).map.xrot(xtheta);
           		((SphericalPort)s).map.yrot(ytheta);
            	s.forceRecalc();
           		s.recalcTraces();
            	s.repaint();
				start.setLocation(moved.x, moved.y);
			}
	}

    public void mouseReleased(MouseEvent e, Vec wp, ViewPort s) {
			if (s instanceof de.telnetec.ports.SphericalPort) {
 				kernel.drawMode = 0;
				s.toPoint(wp, moved);
				xtheta = 180.0 * (moved.y - start.y) / ((SphericalPort)s).diameter;
				ytheta = 180.0 * (moved.x - start.x) / ((SphericalPort)s).diameter;
        		((SphericalPort)s).map.xrot(xtheta);
           		((SphericalPort)s).map.yrot(ytheta);
            	s.forceRecalc();
            	s.recalcTraces();
            	s.repaint();
				start.setLocation(moved.x, moved.y);
				kernel.addUndo(undo);
			}
	}

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	/**
	 * Filled in by select on first use, so the class lookup runs only once.
	 */
	static Class sphericalPortClass;
}
