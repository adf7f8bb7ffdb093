package de.telnetec.geometry;

import de.telnetec.math.Matrix;
import de.telnetec.math.Numeric;
import de.telnetec.ports.Dispatcher;

/**
 * A transformation given by a matrix pair (forward, inverse) that can also hand out derived views
 * of them (matrix, inverseMatrix) and report its orientation and validity.
 */
public abstract class Transformation extends SizedElement {

    protected Matrix matrix;
    protected Matrix inverseMatrix;

    public Transformation(Dispatcher dispatcher) {
        super(dispatcher);
    }

    /** -1 for an orientation-reversing transformation, else 1. */
    public int getSign() {
        // Same field as getOrientation and getIndex, so setIndex changes this sign as well.
        return getOrientation();
    }

    /** True when the matrix could not be computed. */
    public boolean hasFlag() {
        // Only the forward matrix's flag is read; a flag on inverse is not reported here.
        return forward.flag != 0;
    }

    public Numeric getCoords() {
        return getSelf();
    }
}
