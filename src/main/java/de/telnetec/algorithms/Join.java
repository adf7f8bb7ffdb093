package de.telnetec.algorithms;

import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.GeometryModel;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementFilter;

import java.util.Vector;

/**
 * Line through two points, computed as the cross product of their homogeneous coordinates.
 */
public class Join extends Algorithm implements TwoPointDefined, Definable, FilteredInput {

    public Vec vecA, vecB;

    public Vec vecLine;

    public PointPosition pointA, pointB;

    public boolean isDefinedByPoints() {
        return true;
    }

    public Vec getVecA() {
        return ((PointElement) getInputs()[0]).coordinates;
    }

    public Vec getVecB() {
        return ((PointElement) getInputs()[1]).coordinates;
    }

    public void recompute() {
        // Status flags of both points carry into the line.
        vecLine.setCross(vecA, vecB);
        vecLine.applyFlags(vecA.flags | vecB.flags);
    }

    public int getArity() {
        return 0;
    }

    public ElementFilter getFilter() {
        return VisibleFilter.getInstance();
    }

    /**
     * Both parents must be PointPosition; failures are only printed and leave the fields
     * unchanged.
     */
    public void setParents(PGElement parents[]) {
        super.setParents(parents);
        try {
            pointA = (PointPosition) this.parents[0];
            pointB = (PointPosition) this.parents[1];
            vecA = ((PointPosition) this.parents[0]).coordinates;
            vecB = ((PointPosition) this.parents[1]).coordinates;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PGElement[] createElements(Dispatcher disp) {
        ownElements = new PGElement[1];
        ownElements[0] = new GeometryElement(disp);
        vecLine = ((GeometryElement) ownElements[0]).coordinates;
        ownElements[0].algorithm = this;
        return ownElements;
    }

    /**
     * Returns 0 for more than two points, 1 when one is chosen, otherwise 2.
     */
    public int remainingInputs(ElementCollection doneObjects) {
        return 
        	(doneObjects.countPoints() > 2) ? 0
                : (doneObjects.countPoints() == 1) ? 1 : 2;
    }

    public void define(ElementCollection freeObjects) {
        setParents(new PGElement[] {
                freeObjects.getPoint(0), freeObjects.getPoint(1) });
    }

    public boolean canDefine(ElementCollection doneObjects) {
        if (doneObjects.countPoints() == 2)
            return true;
        else
        	return false;
    }

    public void collectRelativeMoves(Vector v, PGElement indirection) {
        Constraint rp = new IncidenceConstraint();
        rp.setParents(new PGElement[] { parents[0],
                ownElements[0] });
        rp.setPickState(indirection.pickState);
        rp.recompute();
        v.addElement(rp);

        rp = new IncidenceConstraint();
        rp.setParents(new PGElement[] { parents[1],
                ownElements[0] });
        rp.setPickState(indirection.pickState);
        rp.recompute();
        v.addElement(rp);
    }

    /**
     * Superclass refresh is skipped while either parent point is moving.
     */
    public void refresh() {
        if (!parents[0].isMoving() && !parents[1].isMoving()) {
            super.refresh();
        }
    }

    /**
     * With both or neither parent moving, null is returned and no command is built.
     */
    public String rebuildCommand(PGElement other_, GeometryModel gm) {
        // exactly one parent moves: rebuild as a line through it and the fixed point's coordinates
        if (parents[0].isMoving() != parents[1].isMoving())
            return "(" + other_ + "):=Through(" + parents[parents[0].isMoving() ? 0 : 1] + ","
                    + ((PointPosition) parents[parents[0].isMoving() ? 1 : 0]).coordinates + ");";
        else
            return null;
    }

}
