/*
 * Turns the drawing on a sphere view by mouse drag. A press on a SphericalPort records the start
 * point and an undo entry, each drag applies the rotation for the motion since the last event and
 * moves the start point on, and the release applies the last step and commits the undo. Ports of
 * other kinds ignore the mouse in this mode.
 */
package de.telnetec.modes;

import de.telnetec.geometry.UndoAssignment;
import de.telnetec.math.Matrix3D;
import de.telnetec.math.Vec;
import de.telnetec.ports.SpTransRestorer;
import de.telnetec.ports.SphericalPort;
import de.telnetec.ports.ViewPort;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * Mode for rotating the drawing in ports with SphericalPort rendering.
 * 
 * @see de.telnetec.ports.SphericalPort
 */
public class Rotate extends Mode
{
    protected Point  start   = new Point(0, 0);
    protected Point  moved   = new Point(0, 0);

    protected double xtheta;
    protected double ytheta;

    protected Matrix3D rotation = new Matrix3D();

    private UndoAssignment undo;
    
    public Rotate()
    {
        allowsPolar = true;
    }

    /**
     * Defines cursor.
     */
    public void select()
    {
        super.select();

        // The SphericalPort class is loaded once by name and cached in sphericalPortClass for
        // later selections.
        kernel.ports.setCursor(Cursor.MOVE_CURSOR, sphericalPortClass == null ? sphericalPortClass = classForName("de.telnetec.ports.SphericalPort")
                : sphericalPortClass);
    }

    /**
     * Remembers mouse location for rotation.
     */
    public void mousePressed(MouseEvent e, Vec p, ViewPort s)
    {
        if (s instanceof SphericalPort)
        {
            SpTransRestorer restorer = new SpTransRestorer((SphericalPort) s);

            undo = new UndoAssignment(restorer, restorer, s, s, "Rotation");
            
            s.toPoint(p, start);
            
            // drawMode stays 2 for the whole drag and is set back to 0 on release.
            kernel.drawMode = 2;
        }
    }
    
    /**
     * Performs a rotation during drag, and rerenders.
     */
    public void mouseDragged(MouseEvent e, Vec p, ViewPort s)
    {
        if (s instanceof SphericalPort)
        {
            s.toPoint(p, moved);
            // Vertical motion feeds xrot and horizontal motion feeds yrot, scaled to 180 per
            // diameter: with diameter 200, a 50-pixel move down gives xtheta 45.
            xtheta = (moved.y - start.y) * 180.0 / ((SphericalPort) s).diameter;
            ytheta = (moved.x - start.x) * 180.0 / ((SphericalPort) s).diameter;

            ((SphericalPort) s).map.xrot(xtheta);
            ((SphericalPort) s).map.yrot(ytheta);

            s.forceRecalc();
            s.recalcTraces();
            s.repaint();
            // Moving the start point makes each event apply only its own increment.
            start.setLocation(moved.x, moved.y);
        }
    }

    public void mouseReleased(MouseEvent e, Vec p, ViewPort s)
    {
        if (s instanceof SphericalPort)
        {
            kernel.drawMode = 0;
            s.toPoint(p, moved);

            xtheta = (moved.y - start.y) * 180.0 / ((SphericalPort) s).diameter;
            ytheta = (moved.x - start.x) * 180.0 / ((SphericalPort) s).diameter;

            ((SphericalPort) s).map.xrot(xtheta);
            ((SphericalPort) s).map.yrot(ytheta);

            s.forceRecalc();
            s.recalcTraces();
            s.repaint();
            start.setLocation(moved.x, moved.y);

            kernel.addUndo(undo);
        }
    }
    
    static Class sphericalPortClass;
    
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // A missing class is rethrown as an unchecked error, so callers need no try block.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
