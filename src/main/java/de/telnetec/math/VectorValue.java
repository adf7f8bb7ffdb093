package de.telnetec.math;

/**
 * A value the arithmetic of the scripts works on: a number, a list of numbers (a vector, or a
 * matrix as a list of rows), a point Vec, or the undefined value that an operation on values of
 * other kinds gives. isVector() tells these values from the others; Arithmetic holds the
 * operations.
 */
public interface VectorValue extends Numeric {
}
