/*
 * Chooses the screen handler for each element type in the Euclidean port. Point positions get a
 * SpringLabelPort, general elements and Segment2 a ManagedPort, circles a GenericPort, and
 * PGMElement a SimplePort. Text, arc, polygon, triangle, animator and IFS elements are cast to
 * PGElement and passed to the createPort overload for that static type, so they share whatever
 * handler that overload produces. All handlers are built against the same Euclidean port given to
 * the constructor.
 */
package de.telnetec.ports;

import de.telnetec.geometry.ArcPoints;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.IFSElement;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGMElement;
import de.telnetec.geometry.PGPolygon;
import de.telnetec.geometry.PGTriangle;
import de.telnetec.geometry.PointAnimator;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.Segment2;
import de.telnetec.geometry.TextElement;
import de.telnetec.geometry.Circle;

class EuclideanPortFactory extends ElementPainterFactory{
    private EuclideanPort port;
    public EuclideanPortFactory(EuclideanPort port) {
        super(port);
        this.port=port;
    }
    @Override
    public ElementHandler createPort(PointPosition el){
        return new SpringLabelPort(el,port);
    }
    @Override
    public ElementHandler createPort(GeometryElement el){
        return new ManagedPort(el,port);
    }
    @Override
    public ElementHandler createPort(Segment2 el){
        return new ManagedPort(el,port);
    } 
    @Override
    public ElementHandler createPort(TextElement el){
        // The cast makes the compiler pick the PGElement overload instead of calling this method
        // again, which would recurse without end.
        return createPort((PGElement)el);
    }
    @Override
    public ElementHandler createPort(ArcPoints el){
        return createPort((PGElement)el);
    }
    @Override
    public ElementHandler createPort(Circle el){
        return new GenericPort(el,port);
    }
    @Override
    public ElementHandler createPort(PGPolygon el){
        return createPort((PGElement)el);
    }
    @Override
    public ElementHandler createPort(PGTriangle el){
        return createPort((PGElement)el);
    }
    @Override
    public ElementHandler createPort(PointAnimator el){
        return createPort((PGElement)el);
    }
    @Override
    public ElementHandler createPort(IFSElement el){
        return createPort((PGElement)el);
    }
    @Override
    public ElementHandler createPort(PGMElement el){
    // The group draws each image of the element.
    return new SimplePort(el,port);
    }
}
