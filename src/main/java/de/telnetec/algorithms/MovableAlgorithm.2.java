/*
 * Algorithm contract adding movement hooks, one taking an element and a start vector, one a
 * Complex value, plus a guessEqual comparison with another algorithm.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

public interface MovableAlgorithm extends Algorithm {
    public void initMove(PGElement pge, Vec start);
    public void initRandomMove();

    public void initMove2();
    public void goTo(Complex done2);
    public void goEnd();

    public boolean guessEqual(Algorithm a);
}
