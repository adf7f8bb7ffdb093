/*
 * An action that advances the active graph algorithm's animation by one step. It does nothing
 * without an algorithm and ignores the undo flag.
 */
package de.telnetec.api.actions;

import de.telnetec.actions.Action;
import de.telnetec.api.visage.GraphAlgorithm;
import de.telnetec.ports.ViewPort;

/**
 * Step one step further in the animation
 */
public class Step extends Action {

	@Override
	public void perform(ViewPort vp, boolean undo) {
		GraphAlgorithm visage = dispatcher.getVisage();
		if (visage != null)
			visage.doStep();
	}

}
