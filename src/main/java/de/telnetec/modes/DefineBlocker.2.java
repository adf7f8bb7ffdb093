/*
 * Toggles blocking between the first chosen element and every other selected element.
 */
package de.telnetec.modes;

import de.telnetec.controls.ModeObject;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGVector;
import de.telnetec.ports.Hinter;

public class DefineBlocker extends DefineInfluence implements Hinter {

	public void tryToDefine() {

		PGVector sel = ((ModeObject) this).kernel.program.pgelements.getSelection();
		PGElement el;

		for (int i = 0; i < sel.size(); i++) {
			el = (PGElement) sel.elementAt(i);

			if (el != first) {
				// An element already blocked by first is released and its behavior unblocked; any
				// other is linked to first and passed to first.setBlock.
				if (el.blockController == first) {
					el.blockController = null;
					first.blockers.removeElement(el);
					if (el.behavior != null) el.behavior.setBlock(false);
				} else {
					el.blockController = first;
					first.blockers.addElement(el);
					first.setBlock(el);
				}
			}
		}
		((ModeObject) this).kernel.ports.redrawLater();

	}
}
