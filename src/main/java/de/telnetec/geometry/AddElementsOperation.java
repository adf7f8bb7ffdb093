/*
 * An undoable step over a vector of board elements. execute takes each element off the
 * dispatcher's board, empties the undo manager's list of created elements, clears the selection
 * and refreshes the board. inverse wraps each element with its name in a LabeledElement and hands
 * them to an AddElementsAction. Discarding the step registers an AddElementsCommand over the same
 * vector.
 */
package de.telnetec.geometry;

import app.ui.AddElementsCommand;

import de.telnetec.Registry;
import de.telnetec.ports.Dispatcher;

import java.util.Iterator;

public class AddElementsOperation extends Operation {

	private java.util.Vector elements;

	private Dispatcher board;

	public AddElementsOperation(Dispatcher board, java.util.Vector elements) {
		this.board = board;
		this.elements = elements;
	}

	@Override
	public boolean execute() {
		int size = elements.size();
		// An empty vector returns false and leaves the board, the selection and the view
		// untouched.
		if (size == 0)
			return false;
		// Elements are removed from the last index down to 0, so for three elements the order is
		// 2, 1, 0.
		for (int i = size - 1; i > -1; i--) {
			PGElement pge = (PGElement) elements.elementAt(i);
			board.removeElement(pge);
		}
		// What is being recorded is dropped after removal (the history stays), before the selection
		// is reset and the board refreshed.
		board.undoManager.createdElements.removeAllElements();

		board.geometryManager.setSelection(null);
		board.setScriptMode(3);
		Dispatcher.refresher.refresh(board);
		return true;
	}

	@Override
	public Operation inverse() {
		java.util.Vector undoelms = new java.util.Vector();
		for (Iterator it = elements.iterator(); it.hasNext();) {
			PGElement e = (PGElement) it.next();
			undoelms.addElement(new LabeledElement(e.name, e));
		}
		return new AddElementsAction(board, undoelms);
	}

	@Override
	public String toString() {
		return "Added: " + elements;
	}

	@Override
	public void onDiscard() {
      Registry.register(new AddElementsCommand(board, elements));
	}
}
