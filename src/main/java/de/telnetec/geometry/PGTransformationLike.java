package de.telnetec.geometry;

import de.telnetec.math.Vec;

public class PGTransformationLike extends AbstractDockablePG {

private static String whoAmI="PGTransformationLike";

/**
 * Identity: returns the same vector instance, not a copy.
 */
public Vec transformPoint(Vec p) {
	return p;
}



} // end of class
