/*
 * Base for transformation elements, whose default transformPoint returns the given point itself;
 * PGTransformation overrides it with a matrix product.
 */
package de.telnetec.geometry;

import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

public class PGTransformationLike extends AbstractDockablePG {

private static String whoAmI="PGTransformationLike";

public PGTransformationLike(Dispatcher application) {
	super(application);
}

public Vec transformPoint(Vec p) {
	return p;
}



} // end of class
