/*
 * Positions a view-port element by a reference point that recalc derives from the docking mode of
 * its AbstractDockablePG. Depending on the mode, the point is the mapped floating coordinate, that
 * coordinate or a port corner shifted by delta, or a position the port computes. Subclasses supply
 * the width, height and corner adjustment used by the port-computed mode.
 */
package de.telnetec.ports;

import de.telnetec.geometry.AbstractDockablePG;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Point2D;

/**
 * A ViewPortElement whose position is given by a reference point
 * that follows the docking mode of its element.
 */

public abstract class DockableViewPortElement extends ViewPortElement{

    Point2D referencePoint = new Point2D();

    public DockableViewPortElement(PGElement pe, ViewPort po){
        super(pe, po);
    }

    protected ViewPortElement init(PGElement pe, ViewPort po){
        super.init(pe, po);
        // init assigns a new point object, so anyone still holding the previous one from
        // getReferencePoint no longer sees later updates.
        referencePoint = new Point2D();
        return this;
    }
    
    public int getDefaultPlane() {
        return 3;
    }

    public void recalc(){
        AbstractDockablePG idea = (AbstractDockablePG) this.idea;
        // Validity is copied before positioning; a docking value outside 0 to 6 leaves
        // referencePoint as it was.
        valid = idea.valid;
        switch (idea.getDocking()){
        case 0:
            myPort.toPoint(idea.floatingCoord, referencePoint);
            break;
        case 1:
            myPort.toPoint(idea.floatingCoord, referencePoint);
            referencePoint.translate(idea.delta);
            break;
        case 2:
            referencePoint.setLocation(0,0);
            referencePoint.translate(idea.delta);
            break;
        case 3:
            referencePoint.setLocation(myPort.getWidth(),0);
            referencePoint.translate(idea.delta);
            break;
        case 4:
            // Integer division rounds the height down to a multiple of 20, so a height of 437
            // gives a bottom edge at 420 before delta is added.
            referencePoint.setLocation(0, (myPort.getHeight()/20)*20);
            referencePoint.translate(idea.delta);
            break;
        case 5:
            referencePoint.setLocation(myPort.getWidth(),(myPort.getHeight()/20)*20);
            referencePoint.translate(idea.delta);
            break;
        case 6:
            // The port places the element using this element's own size, and the subclass then
            // shifts the point so that it refers to the upper left corner.
            myPort.calculateCoordinates(idea, getWidth(), getHeight(), referencePoint);
            translateReferencePointFromUpperLeftCorner();
            break;        
        }
    }
    
    /**
     * Translate the current referencepoint to align it with the 
     * upper left corner.
     */
    abstract void translateReferencePointFromUpperLeftCorner();
    
    abstract int getHeight();
    
    abstract int getWidth();
    
    
    /**
     * @return the reference point of this docking element.
     */
    public Point2D getReferencePoint() {
        // Returns the live field, which recalc overwrites in place.
        return referencePoint;
    }
}
