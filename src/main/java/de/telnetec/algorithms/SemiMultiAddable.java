package de.telnetec.algorithms;

/**
 * A handle that also names one associated class.
 */
public interface SemiMultiAddable extends AlgorithmHandle {

	/** get the associated class */
	public Class associate();
}
