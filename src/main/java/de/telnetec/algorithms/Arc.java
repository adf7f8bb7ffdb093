/*
 * Sets up a circular arc through three points as a CircleBy3 whose single output is an ArcPoints
 * element. The two extra points are the construction's circular points. The three input
 * coordinates are attached to the output as start, end and control points by whichever of
 * setElements and createElements runs second.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.ArcPoints;
import de.telnetec.geometry.Euclidean;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

public class Arc
extends CircleBy3 implements Definable {
    @Override
    public void setElements(PGElement[] elements) {
        // Inputs are cloned here instead of going through the superclass. The casts assume a
        // Euclidean construction and point inputs, and any exception is printed and not rethrown.
        this.inputs = (PGElement[])elements.clone();
        try {
            this.point4 = ((Euclidean)this.construction).getCircularI();
            this.point5 = ((Euclidean)this.construction).getCircularJ();
            this.point1 = ((PointPosition)this.inputs[0]).coordinate;
            this.point2 = ((PointPosition)this.inputs[1]).coordinate;
            this.point3 = ((PointPosition)this.inputs[2]).coordinate;
            if (this.outputs != null && this.outputs[0] != null) {
                ((ArcPoints)this.outputs[0]).startPoint = this.point1;
                ((ArcPoints)this.outputs[0]).endPoint = this.point2;
                ((ArcPoints)this.outputs[0]).controlPoint = this.point3;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public PGElement[] createElements(Dispatcher g) {
        this.outputs = new PGElement[]{new ArcPoints(g)};
        // conic is the output's own matrix object, so the conic and the arc share it.
        this.conic = ((ArcPoints)this.outputs[0]).matrix;
        this.outputs[0].algorithm = this;
        if (this.getFrame() != null) {
            ((ArcPoints)this.outputs[0]).euclidean = this.getFrame().getClass() == Euclidean.class;
        }
        if (this.point1 != null) {
            ((ArcPoints)this.outputs[0]).startPoint = this.point1;
            ((ArcPoints)this.outputs[0]).endPoint = this.point2;
            ((ArcPoints)this.outputs[0]).controlPoint = this.point3;
        }
        return this.outputs;
    }

    @Override
    public void insertElement(Vector vector, PGElement pgElement) {
    }
}
