package de.telnetec.algorithms;

import de.telnetec.geometry.Relaxation;

public abstract class BaseAlgorithm extends Algorithm {
	/**
	 * Starts false; subclasses set it once a result is known.
	 */
	public boolean decided = false;

	public Relaxation anchor = null;
}
