/*
 * Checked exception carrying a distance value that its toString reports.
 */
package de.telnetec.algorithms;

public class TooCloseException extends Exception {
    private double dist;
    public TooCloseException(double a) {
	dist=a;
    }
    public String toString() {
	return "Distance is "+dist;
    }
}
