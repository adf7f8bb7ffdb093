/*
 * Wraps a mutable boolean that can be copied, compared, and saved or restored as undo state.
 */
package de.telnetec.math;

import de.telnetec.toolkit.undo.Restorer;

public class Bool implements Assignable, Restorer {
	
	public boolean b;
	
	public Bool() {
		b = false;
	}
	
	public Bool(boolean b) {
		this.b = b;
	}
	
	public void assign(Assignable d) {
		b = ((Bool)d).b;
	}
	public void assign(boolean d) {
		b = d;
	}
	
	public Object clone() {
		return new Bool(b);
	}

	public boolean resembles(Object o) {
		return b == ((Bool)o).b;
	}

	/**
	 * Writes this saved value back into o, the reverse of save; o must be a Bool or the cast
	 * fails.
	 */
	public void restore(Object o) {
		((Bool)o).b = b;
	}

	public void save(Object o) {
		b = ((Bool)o).b;
	}

	public Restorer newInstance() {
		return new Bool();
	}

	public Assignable getCopy() {
		Assignable ret = (Assignable)(new Bool());
		ret.assign(this);
		return ret;
	}

}
