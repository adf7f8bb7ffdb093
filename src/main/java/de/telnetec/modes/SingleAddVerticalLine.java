package de.telnetec.modes;

import de.telnetec.math.Vec;

/**
 * A construction mode whose algorithm gets the y unit vector as its direction before use.
 */
public class SingleAddVerticalLine extends ConstructionMode {
    @Override
    protected void prepare() {
        algorithm.setDirection(Vec.UNIT_Y);
    }
}
