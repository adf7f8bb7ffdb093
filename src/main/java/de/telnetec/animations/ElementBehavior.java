/*
 * Behavior that holds one PGElement; setParams replaces it with the element carried by a
 * LabeledElement.
 */
package de.telnetec.animations;

import de.telnetec.geometry.LabeledElement;
import de.telnetec.geometry.PGElement;

public class ElementBehavior extends BehaviorAdaptor implements Behavior {
	public PGElement element;

	public ElementBehavior(PGElement element) {
		this.element = element;
	}

	public void setParams(LabeledElement point) {
		element = point.element;
	}
}
