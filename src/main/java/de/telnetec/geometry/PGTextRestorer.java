/*
 * Undo snapshot of a text element's string. After an undo, refreshAfterUndo increases the
 * element's serial number and asks its dispatcher to redraw.
 */
package de.telnetec.geometry;

import de.telnetec.toolkit.undo.Restorer;
import de.telnetec.toolkit.undo.UndoRefresher;

public class PGTextRestorer implements Restorer, UndoRefresher {

public String t;
private PGElement myElement;

public PGTextRestorer () {
	// do nothing
}
public void save(Object o) {
	PGText tt = (PGText)o;
	// The element is remembered only here, so refreshAfterUndo must not run before save.
	myElement = tt;
	t = tt.text;
}
public void restore(Object o) {
	PGText tx = (PGText)o;
	// restore writes the field directly rather than going through setText, so refreshAfterUndo is
	// what notifies the algorithm and redraws.
	tx.text = new String(t);
}
public boolean resembles(Object o) {
	PGText tx = (PGText)o;
	return tx.text.equals(t);
}
public Restorer newInstance() { return new PGTextRestorer(); }

public boolean refreshAfterUndo() {
	myElement.algorithm.increaseSerialNumber();
	myElement.dispatcher.redraw();
	return true;
}

}
