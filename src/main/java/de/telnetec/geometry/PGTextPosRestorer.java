/*
 * Undo snapshot of a dockable element's placement: floating coordinate, docking target, docking
 * mode, relative position and pixel offset. save reads these fields from the element and restore
 * writes them back.
 */
package de.telnetec.geometry;

import de.telnetec.math.Vec;
import de.telnetec.toolkit.undo.Restorer;

import java.awt.Point;

public class PGTextPosRestorer implements Restorer {

public Vec coord;
public PGElement dockedTo;
public int docking;
public double relpos;
public Point delta;

/**
 * Defaults are undocked, mode 0, with relpos in the middle at 0.5.
 */
public PGTextPosRestorer() {
	coord=new Vec();
	dockedTo = null;
	docking = 0;
	relpos = 0.5;
	delta = new Point();
}

public PGTextPosRestorer(AbstractDockablePG t) {
	this();
	save(t);
}

public void save(Object o) {
	AbstractDockablePG t = (AbstractDockablePG)o;
	coord.assign(t.floatingCoord);
	// The docking target is stored as a reference, while the offset is copied field by field into
	// this snapshot's own Point.
	dockedTo = t.dockedTo;
	docking = t.getDocking();
	relpos = t.relpos;
	delta.x = t.delta.x;
	delta.y = t.delta.y;
}
public void restore(Object o) {
	AbstractDockablePG t = (AbstractDockablePG)o;
	t.floatingCoord.assign(coord);
	t.dockedTo = dockedTo;
	t.setDocking(docking);
	t.relpos = relpos;
	t.delta.x = delta.x;
	t.delta.y = delta.y;
}
public boolean resembles(Object o) {
	AbstractDockablePG t = (AbstractDockablePG)o;
	// dockedTo is compared by identity and relpos by exact equality, so even a tiny change in
	// relpos makes the snapshot differ.
	return
		t.floatingCoord.resembles(coord) &&
		t.dockedTo == dockedTo &&
		t.getDocking() == docking &&
		t.relpos == relpos &&
		t.delta.x == delta.x &&
		t.delta.y == delta.y;
}
public Restorer newInstance() { return new PGTextPosRestorer(); }

}
