/*
 * Builds the line through two points from their coordinate vectors, with the line's flag the union
 * of both point flags. setElements must run before recompute to bind vecA and vecB to the inputs,
 * and createElements binds vecLine to the output element's coordinate, so recompute writes
 * straight into that element. While either parent point moves, refresh skips the inherited
 * refresh, and describeElement returns a Through definition when exactly one parent moves.
 * Construction needs exactly two points; insertElement records the line's incidence with each
 * point.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.GeometryModel;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.HitFilter;

import java.util.Vector;

public class Join extends Algorithm implements ConicShape, Definable, AlgorithmHandle {

    public Vec vecA, vecB;

    public Vec vecLine;

    public PointPosition pointA, pointB;

    public boolean isConic() {
        return true;
    }

    public Vec getMajorAxis() {
        // Returns the first input point's coordinate; getMinorAxis returns the second's.
        return ((PointElement) getInputs()[0]).coordinate;
    }

    public Vec getMinorAxis() {
        return ((PointElement) getInputs()[1]).coordinate;
    }

    public void recompute() {
        // The homogeneous line through both points; for example (0,0,1) and (1,0,1) cross to
        // (0,1,0), the line y = 0.
        vecLine.setCross(vecA, vecB);
        vecLine.applyFlags(vecA.flag | vecB.flag);
    }

    public int getKind() {
        return 0;
    }

    public HitFilter getPort() {
        return VisibleFilter.getInstance();
    }

    public void setElements(PGElement inputs[]) {
        super.setElements(inputs);
        try {
            // Both inputs must be PointPosition; a failed cast is printed and the later fields
            // keep their old values.
            pointA = (PointPosition) this.inputs[0];
            pointB = (PointPosition) this.inputs[1];
            vecA = ((PointPosition) this.inputs[0]).coordinate;
            vecB = ((PointPosition) this.inputs[1]).coordinate;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PGElement[] createElements(Dispatcher disp) {
        outputs = new PGElement[1];
        outputs[0] = new GeometryElement(disp);
        vecLine = ((GeometryElement) outputs[0]).coordinate;
        outputs[0].algorithm = this;
        return outputs;
    }

    public int getConstructionType(ElementCollection doneObjects) {
        // More than two points gives 0, exactly one gives 1, and none or exactly two give 2.
        return 
        	(doneObjects.countPoints() > 2) ? 0
                : (doneObjects.countPoints() == 1) ? 1 : 2;
    }

    public void construct(ElementCollection freeObjects) {
        setElements(new PGElement[] {
                freeObjects.getPoint(0), freeObjects.getPoint(1) });
    }

    public boolean isConstructible(ElementCollection doneObjects) {
        if (doneObjects.countPoints() == 2)
            return true;
        else
        	return false;
    }

    public void insertElement(Vector v, PGElement indirection) {
        BaseAlgorithm rp = new IncidenceAlgorithm();
        rp.setElements(new PGElement[] { inputs[0],
                outputs[0] });
        rp.createElements(indirection.dispatcher);
        rp.recompute();
        v.addElement(rp);

        rp = new IncidenceAlgorithm();
        rp.setElements(new PGElement[] { inputs[1],
                outputs[0] });
        rp.createElements(indirection.dispatcher);
        rp.recompute();
        v.addElement(rp);
    }

    public void refresh() {
        if (!inputs[0].isMoving() && !inputs[1].isMoving()) {
            super.refresh();
        }
    }

    /**
     * Returns null when both or neither parent moves; otherwise, with A moving and B fixed, the
     * text reads (L):=Through(A,c); where c is B's coordinate.
     */
    public String describeElement(PGElement other_, GeometryModel gm) {
        // exactly one parent moves: rebuild as a line through it and the fixed point's coordinates
        if (inputs[0].isMoving() != inputs[1].isMoving())
            return "(" + other_ + "):=Through(" + inputs[inputs[0].isMoving() ? 0 : 1] + ","
                    + ((PointPosition) inputs[inputs[0].isMoving() ? 1 : 0]).coordinate + ");";
        else
            return null;
    }

}
