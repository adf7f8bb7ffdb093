/*
 * Marker interface with no members; implementing it only tags a class.
 */
package de.telnetec.algorithms;

public interface AdmitsRatio {
}
