/*
 * Point projector whose unprojection calls leave the given vector untouched and whose projectVec
 * always returns false.
 */
package de.telnetec.ports;

import de.telnetec.math.Coordinate;
import de.telnetec.math.Vec;

import java.awt.Point;

/**
 * Projector that does nothing.
 */
public class EmptyInteraction extends PointProjector {
	public EmptyInteraction() {
	}

	@Override
	public void unprojectXY(double x, double y, Vec v) {
	}

	@Override
	public void unprojectPoint(Point p, Vec v) {
	}

	@Override
	public boolean projectVec(Vec v, Coordinate c) {
		return false;
	}

}
