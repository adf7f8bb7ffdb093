package de.telnetec.algorithms;

import de.telnetec.geometry.ArcPoints;
import de.telnetec.geometry.Euclidean;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

/**
 * A circular arc through three points, drawn with the circle machinery of CircleBy3.
 */
public class Arc
extends CircleBy3 implements Definable {
    @Override
    public void setElements(PGElement[] elements) {
        // Only the array is cloned, not the elements, and the base setElements is not called.
        this.inputs = (PGElement[])elements.clone();
        try {
            // The geometry must be Euclidean; otherwise the cast throws and the failure is
            // printed.
            this.circularI = ((Euclidean)this.geometry).getCircularI();
            this.circularJ = ((Euclidean)this.geometry).getCircularJ();
            this.pointA = ((PointPosition)this.inputs[0]).coordinate;
            this.pointB = ((PointPosition)this.inputs[1]).coordinate;
            this.pointC = ((PointPosition)this.inputs[2]).coordinate;
            // An output that already exists is repointed at the new points.
            if (this.outputs != null && this.outputs[0] != null) {
                ((ArcPoints)this.outputs[0]).startPoint = this.pointA;
                ((ArcPoints)this.outputs[0]).endPoint = this.pointB;
                ((ArcPoints)this.outputs[0]).controlPoint = this.pointC;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public PGElement[] createElements(Dispatcher g) {
        this.outputs = new PGElement[]{new ArcPoints(g)};
        // conic is the output's own matrix, so the circle computation writes straight into the
        // arc.
        this.conic = ((ArcPoints)this.outputs[0]).matrix;
        this.outputs[0].algorithm = this;
        // This flag is true only for the exact class Euclidean, not for its subclasses.
        if (this.getFrame() != null) {
            ((ArcPoints)this.outputs[0]).euclidean = this.getFrame().getClass() == Euclidean.class;
        }
        if (this.pointA != null) {
            ((ArcPoints)this.outputs[0]).startPoint = this.pointA;
            ((ArcPoints)this.outputs[0]).endPoint = this.pointB;
            ((ArcPoints)this.outputs[0]).controlPoint = this.pointC;
        }
        return this.outputs;
    }

    /**
     * Deliberately adds nothing to the vector.
     */
    @Override
    public void insertElement(Vector vector, PGElement pgElement) {
    }
}
