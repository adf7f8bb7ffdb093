/*
 * A construction mode whose algorithm gets the x unit vector as its direction before use.
 */
package de.telnetec.modes;

import de.telnetec.math.Vec;

public class SingleAddHorizontalLine extends ConstructionMode {
    @Override
    protected void prepare() {
        algorithm.setDirection(Vec.UNIT_X);
    }
}
