/*
 * Base for modes that build a new element by pressing, dragging and releasing the mouse. A press
 * runs the subclass's prepare step, keeps the first element the drag algorithm creates, and drags
 * it to the mouse. Each drag moves it again and refreshes the geometry. The release applies a last
 * drag, clears the dispatcher, looks the element up again in the current geometry, gives it the
 * default style, adds and commits it, and calls the undo manager's record with no operation. The
 * element field carries state from press to release, so mouseDragged does nothing before a press.
 */
package de.telnetec.modes;

import de.telnetec.algorithms.PointDragAlgorithm;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.Operation;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Coordinate;
import de.telnetec.math.Vec;
import de.telnetec.ports.ElementStyle;
import de.telnetec.ports.ViewPort;

import java.awt.event.MouseEvent;

public abstract class ConstructionMode extends Mode {
    protected GeometryElement element;
    /**
     * Shared by all three mouse handlers; it is given the view and the dispatcher again on every
     * press.
     */
    protected PointDragAlgorithm algorithm=new PointDragAlgorithm();
    private Coordinate c=new Coordinate();
    Complex cc=new Complex();
    Vec pp=new Vec();
    public ConstructionMode() {
    }

    // no snapping is applied; the mouse position is used unchanged
    private Vec snap(Vec m) {
        return m;
    }
    protected abstract void prepare();
    @Override
    public void mousePressed(MouseEvent e, Vec mouse, ViewPort vp) {
        prepare();
        // prepare is called before createElements on every press, and only index 0 of the created
        // array is kept.
        element=(GeometryElement)algorithm.createElements(dispatcher)[0];
        algorithm.setView(vp);
        algorithm.setContext(dispatcher);
        algorithm.dragTo(snap(mouse));
        dispatcher.initElement(element);
        dispatcher.updateGeometry();
        vp.hitTest(element.position,c);
        onElementCreated(element);
    }
    /**
     * Hook run once the press has placed and initialised the new element; empty by default.
     */
    protected void onElementCreated(GeometryElement element){}
    @Override
    public void mouseDragged(MouseEvent e, Vec mouse, ViewPort vp) {
        if(element!=null) {
            algorithm.dragTo(snap(mouse));
            dispatcher.updateGeometry();
            vp.hitTest(element.position,c);
        }
    }
    @Override
    public void mouseReleased(MouseEvent e, Vec mouse, ViewPort vp) {
        PGElement el=null;
        // Applies the release position as one last drag, so the element ends where the button was
        // let go.
        mouseDragged(e,mouse,vp);
        dispatcher.clearAll();
        // After clearAll the element is fetched again from the geometry rather than reusing the
        // one created on press.
        element = (GeometryElement) algorithm.findElement(dispatcher.geometryManager.getGeometry());
        element.style=ElementStyle.defaultStyle;
        el = dispatcher.addElement(element);
        dispatcher.geometryManager.commit();
        // addElement may return null; then the hook and the selection are skipped, but the undo
        // record still happens.
        if (el!=null) {
            onElementAdded(el);
            dispatcher.geometryManager.select(el,true);
        }
        dispatcher.undoManager.record((Operation)null);
    }
    protected void onElementAdded(PGElement el){}
}
