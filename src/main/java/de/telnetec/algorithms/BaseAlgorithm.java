package de.telnetec.algorithms;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.Relaxation;
import de.telnetec.ports.ElementStyle;

public abstract class BaseAlgorithm extends Algorithm {
	/**
	 * Starts false; subclasses set it once a result is known.
	 */
	public boolean decided = false;

	public Relaxation anchor = null;

	/**
	 * Gives the outputs the style of the element the condition was found on. The condition's
	 * outputs are made here when they do not exist yet; there is no dispatcher to hand them.
	 */
	public void setStyle(ElementStyle style) {
		if (outputs == null) {
			createElements(null);
		}
		for (PGElement output : outputs) {
			output.setStyle(style);
		}
	}
}
