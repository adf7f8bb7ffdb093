/*
 * Extends AlgorithmApi with ways to set up a move, step to a Complex position or to the end, and
 * guess equality with another Algorithm.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

public interface MovableAlgorithm extends AlgorithmApi
{
	public void initMove(PGElement f, Vec pick);
	public void initRandomMove();
	public void initMove2();
	public void goTo(Complex t);
	public void goEnd();
	public boolean guessEqual(Algorithm a);
}
