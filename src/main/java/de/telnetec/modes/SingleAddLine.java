/*
 * Places one element from a draggable-point algorithm. The press creates the element at the
 * pointer and shows a coordinate label. Drags move it. On release, the element found in the
 * geometry is added, selected on its own and committed as one undo step, unless its coordinate is
 * near zero. The label is removed in either case.
 */
package de.telnetec.modes;

import de.telnetec.algorithms.DraggablePoint;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.Operation;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Coordinate;
import de.telnetec.math.Vec;
import de.telnetec.ports.ElementStyle;
import de.telnetec.ports.ViewPort;

import java.awt.event.MouseEvent;

public class SingleAddLine
        extends Mode {
    protected GeometryElement line;

    private DraggablePoint lineAlgorithm = new DraggablePoint();
    private CoordinateLabel preview = new CoordinateLabel();
    private Coordinate position = new Coordinate();

    Complex complex = new Complex();
    Vec vec = new Vec();


    @Override
    public void mousePressed(MouseEvent e, Vec world, ViewPort view) {
        // Creates the element, then wires the algorithm to the view before the first move.
        line = (GeometryElement)lineAlgorithm.createElements(dispatcher)[0];
        lineAlgorithm.setListener(view);
        lineAlgorithm.onCreate(dispatcher);
        lineAlgorithm.moveTo(world);
        dispatcher.initElement(line);
        dispatcher.updateGeometry();
        view.toScreen(line.coordinate, position);
        preview.setPosition(position.x(), position.y(), line.coordinate);

        // Subclasses see the element before any drag.
        onLineCreated(line);
    }

    @Override
    public void mouseDragged(MouseEvent e, Vec world, ViewPort view) {
        // Ignores a drag that has no preceding press.
        if (line != null) {
            lineAlgorithm.moveTo(world);
            dispatcher.updateGeometry();
            view.toScreen(line.coordinate, position);
            preview.setPosition(position.x(), position.y(),
                                line.coordinate);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e, Vec world, ViewPort view) {
        PGElement after = null;
        mouseDragged(e, world, view);
        dispatcher.clearAll();
        // The element found in the geometry replaces the one created on press.
        line = (GeometryElement) lineAlgorithm
                .findElement(dispatcher.geometryManager.getGeometry());
        line.style = ElementStyle.defaultStyle;
        // A near-zero coordinate adds nothing and commits nothing.
        if (!line.coordinate.isNearZero()) {
            after = dispatcher.addElement(line);
            // Clearing first leaves the new element as the only selection.
            dispatcher.geometryManager.clearSelection();
            if (after != null) {
                onLinePlaced(after);
                dispatcher.geometryManager.setSelected(after, true);
            }
            dispatcher.undoManager.commit((Operation) null);
        }
        view.removeDrawable(preview);
    }

    protected void onLineCreated(GeometryElement l) {
    }

    protected void onLinePlaced(PGElement line) {
    }
}
