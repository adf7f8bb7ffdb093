package de.telnetec.api.actions;

import app.ui.AttributeEditor;
import de.telnetec.actions.Action;
import de.telnetec.api.visage.GraphAlgorithm;
import de.telnetec.ports.ViewPort;

/**
 * Opens the inspector on the graph algorithm, as actions.Inspect does on the selected elements.
 */
public class InspectGA extends Action {

	/**
	 * Does nothing when no algorithm is active.
	 */
	@Override
	public void perform(ViewPort vp, boolean undo) {
		// Inspects the active graph algorithm, not the selection; the view and undo flag are not
		// read.
		GraphAlgorithm visage = dispatcher.getVisage();
		if (visage != null)
			AttributeEditor.open(dispatcher, visage);
	}
}
