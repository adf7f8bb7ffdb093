/*
 * Draws exactly like TextComplexNumber, inheriting its number-line icon unchanged.
 */
package de.telnetec.ports;

public class TextDistance extends TextComplexNumber  {
}
