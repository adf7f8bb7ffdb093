/*
 * Element holding a coordinate frame as a pair of matrices, forwardMatrix M (world to frame) and
 * inverseMatrix N, together with a Euclidean basis algorithm. Its state holds both matrices and
 * the basis algorithm's points and matrices. The apply methods map points, lines and conics in
 * place and skip the work when a matrix is the identity. refresh updates the basis after the
 * inherited refresh, and a click toggles the element as the context's current basis.
 */
package de.telnetec.geometry;

import de.telnetec.algorithms.Basis;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementHandler;
import de.telnetec.ports.PortFactory3;

import java.util.Vector;

public class MatrixStack extends AbstractDockablePG {

    public Matrix forwardMatrix = new Matrix();
    /** the callers' other name for forwardMatrix (the same object) */
    public final Matrix matrix = forwardMatrix;

    public Matrix inverseMatrix = new Matrix();
    /** the callers' other name for inverseMatrix (the same object) */
    public final Matrix inverse = inverseMatrix;

    public EuclideanBasis basisAlgorithm = new EuclideanBasis();

    public Vector children = new Vector();

    public MatrixStack(Dispatcher application) {
        super(application);
    }

    public void updateBasis() {
        // The owner is bound on the first call and kept after that.
        if (basisAlgorithm.getOwner() == null)
            basisAlgorithm.setOwner(this);
        basisAlgorithm.update();
    }

    public boolean hasState() {
        // A non-zero flag on M counts as carrying state.
        return forwardMatrix.flag != 0;
    }

    @Override
    public void writeState(StateStream ps) {
        // readState reads the same nine values in the same order, after the inherited state, so
        // changing one list means changing the other.
        super.writeState(ps);
        ps.write(forwardMatrix);
        ps.write(inverseMatrix);
        ps.write(basisAlgorithm.pointMinusX);
        ps.write(basisAlgorithm.pointMinusY);
        ps.write(basisAlgorithm.pointPlusX);
        ps.write(basisAlgorithm.pointPlusY);
        ps.write(basisAlgorithm.center);
        ps.write(basisAlgorithm.forwardMatrix);
        ps.write(basisAlgorithm.inverseMatrix);
    }

    @Override
    public void readState(StateStream ps) {
        super.readState(ps);
        ps.read(forwardMatrix);
        ps.read(inverseMatrix);
        ps.read(basisAlgorithm.pointMinusX);
        ps.read(basisAlgorithm.pointMinusY);
        ps.read(basisAlgorithm.pointPlusX);
        ps.read(basisAlgorithm.pointPlusY);
        ps.read(basisAlgorithm.center);
        ps.read(basisAlgorithm.forwardMatrix);
        ps.read(basisAlgorithm.inverseMatrix);
    }

    @Override
    public boolean isSameElement(PGElement aSimilarElement) {
        // Only the class and the forward matrix are compared; the inverse and the basis are not.
        return aSimilarElement.getClass() == getClass() && ((MatrixStack) aSimilarElement).forwardMatrix.equalsMatrix(forwardMatrix);
    }

    @Override
    public String formatValue(ValueFormat printer) {
        // Requires algorithm to be a Basis; numbers outside 1 to 4 print the placeholder.
        switch (((Basis) algorithm).nr) {
            case 1:
                return "Translation Basis";
            case 2:
                return "Rotation Basis";
            case 3:
                return "Affine Basis";
            case 4:
                return "Projective Basis";
        }
        return "_ ";
    }

    /*
     * Toggles this basis as the selected one.
     */
    public boolean clickElement(int x, int y) {
        // Clicking the current basis clears the selection; clicking any other makes this the
        // basis.
        if (context.currentBasis() == this)
            context.setBasis((MatrixStack) null);
        else
            context.setBasis(this);
        return true;
    }

    public void setAsGeometry() {}

    @Override
    public String getTypeName() {
        return "Bas";
    }

    public boolean isBasisElement() {
        return true;
    }

    @Override
    public ElementHandler accept(PortFactory3 factory) {
        return factory.createPort(this);
    }

    public Vec transformVecByM(Vec v) {
        // Each transform edits v in place and returns it, so calls can be chained.
        if (!forwardMatrix.isIdentity())
            v.multiplyMatrixTransposed(forwardMatrix);
        return v;
    }

    public Vec transformVecByN(Vec v) {
        if (!inverseMatrix.isIdentity())
            v.multiplyMatrixTransposed(inverseMatrix);
        return v;
    }

    public Vec transformVecByInvN(Vec v) {
        // The InvN and InvM variants use transform rather than multiplyMatrixTransposed;
        // applyReverse uses this one for lines.
        if (!inverseMatrix.isIdentity())
            v.transform(inverseMatrix);
        return v;
    }

    public Vec transformVecByInvM(Vec v) {
        if (!forwardMatrix.isIdentity())
            v.transform(forwardMatrix);
        return v;
    }

    Matrix m3 = new Matrix();

    Matrix m4 = new Matrix();

    public Matrix conjugateByN(Matrix t) {
        // t becomes N · t · N⁻¹, built in the scratch matrices m3 and m4 so that t is overwritten
        // only at the end; N is inverted again on every call.
        m3.assign(inverseMatrix).invert();
        m4.assign(inverseMatrix).multiply(t).multiply(m3);
        t.assign(m4);
        return t;
    }

    public Matrix transformMatrixByM(Matrix t) {
        if (!forwardMatrix.isIdentity())
            t.multiply(forwardMatrix);
        return t;
    }

    /** Takes a point into the stack's frame, in place (M: world to frame). */
    public Vec apply(Vec v) {
        return transformVecByM(v);
    }

    /** Undoes apply: takes a point of the frame back out (N = M^-1). */
    public Vec applyInverse(Vec v) {
        return transformVecByN(v);
    }

    /** maps a line: applyReverse */
    public Vec applyToLine(Vec line) {
        return applyReverse(line);
    }

    /** The dual of apply: takes a line into the frame. */
    public Vec applyReverse(Vec v) {
        return transformVecByInvN(v);
    }

    /** Maps a conic matrix into the frame, in place. */
    public Matrix applyToConic(Matrix conic) {
        return conjugateByN(conic);
    }

    /** The frame's geometry follows the stack (its owner is bound on the first update). */
    @Override
    public void refresh() {
        super.refresh();
        updateBasis();
    }
}
