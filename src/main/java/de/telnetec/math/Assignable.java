/*
 * Contract for values that copy another value in place or copy themselves.
 */
package de.telnetec.math;

public interface Assignable {
	public void assign(Assignable t);
	
	public Assignable getCopy();
}
