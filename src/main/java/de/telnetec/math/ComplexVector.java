package de.telnetec.math;

/**
 * A vector whose entries are complex numbers.
 */
public interface ComplexVector {
	/**
	 * Sum of the squared real and imaginary parts of all entries. ConicSolver and Complex use it
	 * to compare sizes and scale tolerances.
	 */
	public double normSquared();
}
