/*
 * Adds no members to MovableAlgorithm; it only gives implementations a distinct type.
 */
package de.telnetec.algorithms;

public interface MovableFree extends MovableAlgorithm
{
}
