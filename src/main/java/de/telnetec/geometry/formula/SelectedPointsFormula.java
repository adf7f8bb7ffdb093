/*
 * Collects the elements under the pointer. The current ViewPort converts the dispatcher's pointer
 * position to screen coordinates and adds its handlers at that spot to a reused list. Each
 * handler's element is then returned in a new list. Without a ViewPort the result is Undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;
import de.telnetec.ports.ElementHandler;
import de.telnetec.ports.ViewPort;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;

public class SelectedPointsFormula extends Formula {
	public SelectedPointsFormula(FormulaContext x) {
		super(x);
	}

	private Point mousePoint = new Point();
	ArrayList found = new ArrayList();

	@Override
	public Numeric compute() {
		ViewPort editor = context.getViewPort();
		if (editor == null) {
			return Undefined.VALUE;
		}

		editor.toScreen(context.getDispatcher().pointerPosition, mousePoint);

		// found is shared between calls and must be cleared first, or earlier hits would be
		// returned again.
		found.clear();
		editor.addNodesAt(found, mousePoint.x, mousePoint.y);

		FormulaList result = new FormulaList();
		for (Iterator i = found.iterator(); i.hasNext();) {
			ElementHandler next = (ElementHandler) i.next();
			result.add(next.element);
		}

		return result;
	}
}
