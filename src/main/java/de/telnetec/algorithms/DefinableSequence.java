package de.telnetec.algorithms;

import de.telnetec.geometry.ElementCollection;

/**
 * An algorithm defined by a sequence of selected elements of any length (polygons, iterated
 * function systems).
 */
public interface DefinableSequence extends AlgorithmApi {

	/**
	 * Takes the whole selection, in order, as the inputs.
	 */
	void defineSequence(ElementCollection c);
}
