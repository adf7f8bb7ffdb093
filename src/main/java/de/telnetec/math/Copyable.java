package de.telnetec.math;

/**
 * Values that can take over another value of the same class and give an independent copy.
 */
public interface Copyable {
	public void assign(Copyable other);

	public Copyable duplicate();
}
