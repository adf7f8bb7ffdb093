package de.telnetec.geometry;

import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

/**
 * Base of the transformation elements (the outputs of the Tr* algorithms). A transformation holds
 * two matrices: the first maps points (forward), the second is its partner (inverse: the line
 * matrix of a projective transformation, the second coefficient block of a point mapping). The
 * callers reach them under several names, all of which return these two live objects, so an
 * algorithm that keeps the returned reference writes straight into the element.
 */
public abstract class SizedElement extends ConvexPolygon {

    /**
     * Every getter below hands out this object or the one below; assigning a new Matrix to either
     * field cuts off algorithms that kept the old reference.
     */
    public Matrix forward = new Matrix().reset();
    public Matrix inverse = new Matrix().reset();

    /**
     * The transformation was built in a Euclidean, hyperbolic or elliptic frame, so circles with a
     * metric radius, hyperbolic or elliptic circles stay such under it.
     */
    public boolean isEuclidean, isHyperbolic, isElliptic;
    public boolean similarity, affine, isometry;
    /** A point mapping (two coefficient blocks) rather than a projective matrix pair. */
    public boolean pointMapping;
    public boolean fixedFlag;
    public boolean dirty;
    /** Display preferences that a transformation group (TG) takes over from its generators. */
    public boolean outlineFlag, labelFlag, gridFlag, arrayFlag;

    /** +1 or -1; composing two mappings multiplies their orientations. */
    private int orientation = 1;

    public SizedElement(Dispatcher dispatcher) {
        super(dispatcher);
    }

    public Matrix getMatrix() {
        return forward;
    }

    public Matrix getInverseMatrix() {
        return inverse;
    }

    public Matrix getPointMatrix() {
        return forward;
    }

    public Matrix getLineMatrix() {
        return inverse;
    }

    public Matrix getMatrixA() {
        return forward;
    }

    public Matrix getMatrixB() {
        return inverse;
    }

    public Matrix getFirstMatrix() {
        return forward;
    }

    public Matrix getSecondMatrix() {
        return inverse;
    }

    public Matrix getStartMatrix() {
        return forward;
    }

    public Matrix getEndMatrix() {
        return inverse;
    }

    public Matrix getOffsetA() {
        return forward;
    }

    public Matrix getOffsetB() {
        return inverse;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Composition multiplies orientations, so only +1 and -1 keep that rule.
     */
    public void setOrientation(int o) {
        orientation = o;
    }

    /**
     * getIndex and setIndex use the orientation field too, so setting an index changes the sign
     * that getOrientation and getSign report.
     */
    public int getIndex() {
        return orientation;
    }

    public void setIndex(int i) {
        orientation = i;
    }

    /**
     * Maps a point. The default leaves it as it is; subclasses map with their matrices.
     */
    public Vec mapPoint(Vec v) {
        // Returns the argument itself, not a copy; a caller that changes the result changes its
        // input.
        return v;
    }

    /**
     * map goes through transform to mapPoint, so overriding mapPoint changes all three; a
     * transform that called map would recurse without end.
     */
    public Vec map(Vec v) {
        return transform(v);
    }

    @Override
    public Vec transform(Vec v) {
        return mapPoint(v);
    }

    public boolean isValid() {
        return valid;
    }
}
