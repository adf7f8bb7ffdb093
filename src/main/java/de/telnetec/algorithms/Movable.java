package de.telnetec.algorithms;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

/**
*  Interface for algorithms that support the goTo and initMove calls.
*/
public interface Movable {
    /**
    * Initializes a move of the given element, with the movement
    * information given in homogeneous coordinates in the Vec v.
    */
    public void initMove(PGElement p, Vec v);

    /**
    * Second phase of the move initialization.
    */
    public void initMove2();

    /**
    * Initializes (pseudo) random movement.
    */
    public void initRandomMove();

    /**
    * Does one step of the movement.
    */
    public void goTo(Complex p);

    /**
    * Finishes the movement.
    */
    public void goEnd();

    /**
    * Is this element defined in almost the same way, i. e. the
    * same goal is to be achieved, the same construction data
    * belongs to it.
    */
    public boolean guessEqual(Algorithm a);
}
