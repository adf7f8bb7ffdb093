/*
 * A mode that deletes the graph nodes under a click. Hits go into a reused list and are mapped to
 * their underlying elements. The dispatcher then deletes those elements, and any running algorithm
 * animation is reset.
 */
package de.telnetec.api.actions;

import de.telnetec.api.visage.GraphAlgorithm;
import de.telnetec.math.Vec;
import de.telnetec.modes.Mode;
import de.telnetec.ports.ElementHandler;
import de.telnetec.ports.ViewPort;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

/**
 * This Mode implements its action on Mouseclicks, not mousepresses!
 *
 * @see de.telnetec.modes.Mode
 */
public class DeleteFromGraph extends Mode {

	private ArrayList hits;
	private ArrayList elements;

	public DeleteFromGraph() {
		hits = new ArrayList();
		elements = new ArrayList();
	}

	@Override
	public void mouseClicked(MouseEvent ev, Vec hit, ViewPort vp) {
		hits.clear();
		vp.addNodesAt(hits, ev.getX(), ev.getY());

		if (!hits.isEmpty()) {
			collectElements(hits, elements);
			dispatcher.deleteElements(elements);

			GraphAlgorithm visage = dispatcher.getVisage();
			if (visage != null)
				visage.resetAnimation();

			dispatcher.setScriptMode(3);
		}
	}

	/**
	 * Clears v2 first so that elements from an earlier click are not deleted again. Each hit must
	 * be an ElementHandler, or the cast fails.
	 */
	private void collectElements(ArrayList hits, ArrayList v2) {
		v2.clear();
		for (int i = 0; i < hits.size(); i++) {
			v2.add(((ElementHandler)hits.get(i)).element);
		}
	}
}
