package de.telnetec.math;

import de.telnetec.toolkit.undo.Restorer;

import java.io.Serializable;

/**
 * Mutable int cell, like Doub and Bool: it can copy, be saved and restored. Two cells are equal
 * when their values are, so a cell can serve as a hash key.
 */
public class Int implements Serializable, Assignable, Restorer {

	public int i;

	public Int() {
		i = 0;
	}

	public Int(int i) {
		this.i = i;
	}

	public void assign(Assignable d) {
		// Any other Assignable throws ClassCastException.
		i = ((Int) d).i;
	}

	public void assign(int i) {
		this.i = i;
	}

	public Object clone() {
		return new Int(i);
	}

	public boolean resembles(Object o) {
		// Compares like equals, but casts without a check.
		return i == ((Int) o).i;
	}

	/**
	 * Copies this value into o; save copies o into this.
	 */
	public void restore(Object o) {
		((Int) o).i = i;
	}

	public void save(Object o) {
		i = ((Int) o).i;
	}

	public Restorer newInstance() {
		return new Int();
	}

	public Assignable getCopy() {
		Assignable ret = new Int();
		ret.assign(this);
		return ret;
	}

	public boolean equals(Object o) {
		return o instanceof Int && ((Int) o).i == i;
	}

	public int hashCode() {
		// The hash is the value. Changing i while the cell is a hash key makes the cell impossible
		// to find.
		return i;
	}

}
