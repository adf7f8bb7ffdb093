/*
 * A DirectedLine whose axis is always the constant Vec.UNIT_Y.
 */
package de.telnetec.algorithms;

import de.telnetec.math.Vec;

public class VerticalLine extends DirectedLine {

    @Override
    public Vec getAxis() {
        return Vec.UNIT_Y;
    }

}
