/*
 * Projects vectors to coordinates and derives formula constraints, with begin and end hooks.
 */
package de.telnetec.ports;

import de.telnetec.geometry.formula.FormulaList;
import de.telnetec.math.Coordinate;
import de.telnetec.math.Vec;

public interface Interactor {
    public Coordinate project(Vec v);
    public FormulaList constrain(Vec v, Coordinate c);
    public void begin();
    public void end();
}
