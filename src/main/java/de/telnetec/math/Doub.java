/*
 * Wraps a mutable double that can be copied, compared by exact equality, and saved or restored as
 * undo state. As an Observer, it also follows the value of an ObservableDouble it is registered
 * with.
 */
package de.telnetec.math;

import de.telnetec.toolkit.ObservableDouble;
import de.telnetec.toolkit.undo.Restorer;

import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;

public class Doub implements Serializable,Assignable,Restorer,Observer {
	
	public double d;
	
	public Doub() {
		d = 0;
	}
	
	public Doub(double d) {
		this.d = d;
	}
	
	public void assign(Assignable d) {
		this.d = ((Doub)d).d;
	}
	public void assign(double d) {
		this.d = d;
	}

	public Object clone() {
		return new Doub(d);
	}

	public boolean resembles(Object o) {
		return d == ((Doub)o).d;
	}

	public void restore(Object o) {
		((Doub)o).d = d;
	}
	public void save(Object o) {
		d = ((Doub)o).d;
	}

	/**
	 * Only updates from an ObservableDouble are taken; any other observable is ignored and d keeps
	 * its value.
	 */
	public void update(Observable observable,Object arg) {
		if(observable instanceof ObservableDouble)
			assign(((ObservableDouble)observable).value);
	}
	
	public Restorer newInstance() {
		return new Doub();
	}

	public Assignable getCopy() {
		Assignable ret = (Assignable)(new Doub());
		ret.assign(this);
		return ret;
	}

}
