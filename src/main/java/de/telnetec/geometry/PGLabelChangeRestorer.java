package de.telnetec.geometry;

import de.telnetec.toolkit.undo.Restorer;
import de.telnetec.toolkit.undo.UndoRefresher;

public class PGLabelChangeRestorer implements Restorer, UndoRefresher {
	public String label;
	PGElement myElement;
	
	public PGLabelChangeRestorer() {}

	public void save(Object o) {
		PGElement p=(PGElement)o;
		myElement=p;
		// Keeps the label as it was at save time so that restore can rename back through
		// rename.
		label=new String(p.name);
	}

public void restore(Object o) {
    ((PGElement)o).dispatcher.geometryManager.rename((PGElement)o,label);
}

public boolean resembles(Object o) {
	PGElement p=(PGElement)o;
	// True while the label still matches the saved one.
	return p.name.equals(label);
}

public Restorer newInstance() {
	return new PGLabelChangeRestorer();
}

public boolean refreshAfterUndo() {
	// Uses the element from save, so save must run first. The serial is bumped before the redraw.
	myElement.algorithm.increaseSerialNumber();
	myElement.dispatcher.redraw();
	return true;
}
}
