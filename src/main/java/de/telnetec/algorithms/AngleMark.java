/*
 * Builds a triangle mark whose vertices are the three input point coordinates and whose centre is
 * an optional size number. The output refers to those same objects, so recompute has nothing to
 * do.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGNumber;
import de.telnetec.geometry.PGTriangle;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

public class AngleMark
extends Algorithm {
    private Vec secondPoint;
    private Vec thirdPoint;
    private Vec firstPoint;
    private Complex sizeParam;

    @Override
    public void setElements(PGElement[] elements) {
        super.setElements(elements);
        this.firstPoint = ((PointPosition)this.inputs[0]).coordinate;
        this.secondPoint = ((PointPosition)this.inputs[1]).coordinate;
        this.thirdPoint = ((PointPosition)this.inputs[2]).coordinate;
        // A fourth input is read as the size only when it exists; with three inputs the centre
        // stays null.
        if (this.inputs.length != 4) {
            this.sizeParam = null;
        } else {
            this.sizeParam = ((PGNumber)this.inputs[3]).value;
        }
    }

    public void recompute() {
    }

    /**
     * setElements must run first; otherwise the vertices and centre assigned here are null.
     */
    public PGElement[] createElements(Dispatcher g) {
        PGTriangle mark = new PGTriangle(g);
        this.outputs = new PGElement[]{mark};
        this.outputs[0].algorithm = this;
        mark.vertexB = this.firstPoint;
        mark.centre = this.sizeParam;
        mark.vertexA = this.secondPoint;
        mark.vertexC = this.thirdPoint;
        return this.outputs;
    }
}
