/*
 * Places one point by press, drag and release. The press creates a point from the hit-test
 * algorithm at the pointer and shows a coordinate label. Drags move the point and update the
 * label. The release either takes an existing element the algorithm hit, or adds the point with
 * the default style, committing an undo step only when the document returns the added element.
 */
package de.telnetec.modes;

import de.telnetec.algorithms.HitTestAlgorithm;
import de.telnetec.geometry.Operation;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Coordinate;
import de.telnetec.math.Vec;
import de.telnetec.ports.ElementStyle;
import de.telnetec.ports.ViewPort;

import java.awt.event.MouseEvent;

// a SingleAdd creates a single point element by dragging it onto the paper.
public class SingleAdd extends Mode {
    protected PointPosition addedElement;

    private HitTestAlgorithm algorithm = new HitTestAlgorithm();
    /**
     * Shown from press to release and updated with the point's screen position and world
     * coordinate.
     */
    private CoordinateLabel preview = new CoordinateLabel();
    private Coordinate position = new Coordinate();

    @Override
    public void mousePressed(MouseEvent e, Vec world, ViewPort view) {
        view.addDrawable(preview);
        addedElement = 
                (PointPosition)algorithm.createElements(dispatcher)[0];
        algorithm.setView(view);
        algorithm.setElementList(dispatcher);
        
        // The view and element list are set before the first translate.
        algorithm.translate(world);
        dispatcher.initElement(addedElement);
        dispatcher.updateGeometry();

        view.toScreen(addedElement.coordinate, position);
        preview.setPosition(position.x(), position.y(), 
                addedElement.coordinate);
        // Subclasses see the new element before it becomes current.
        onElementCreated(addedElement);
        dispatcher.geometryManager.setCurrent(addedElement);
    }
    
    protected void onElementCreated(PointPosition elem) {
    }

    @Override
    public void mouseDragged(MouseEvent e, Vec world, ViewPort view) {
        // A drag without a preceding press is ignored.
        if (addedElement != null) {
            algorithm.translate(world);
            dispatcher.updateGeometry();
            view.toScreen(addedElement.coordinate, position);
            preview.setPosition(position.x(), position.y(), 
                    addedElement.coordinate);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e, Vec world, ViewPort view) {
        PGElement after = null; 
        // Moves the point to the release position before deciding what to keep.
        mouseDragged(e, world, view);
        dispatcher.clearAll();
        // A hit takes the existing element as the result; nothing is added or committed.
        if (algorithm.hasResult()) {
            addedElement = algorithm.getResult(); 
        } else {
            addedElement = (PointPosition)algorithm.pickElement(
                    dispatcher.geometryManager.getGeometry());
            addedElement.style = ElementStyle.defaultStyle;
            after = dispatcher.addElement(addedElement);
        }
        // The placed hook and the commit run only when addElement returned an element.
        if (after != null) { 
            onElementPlaced(after);
            dispatcher.geometryManager.setCurrent(after);
            dispatcher.undoManager.commit((Operation) null);
        } else {
            dispatcher.geometryManager.setCurrent(addedElement);
        }
        view.removeDrawable(preview);
    }
    
    protected void onElementPlaced(PGElement elem) {
    }
}
