/*
 * Empty marker interface; implementing it only tags a type.
 */
package de.telnetec.algorithms;

public interface DisplayableInv {
 }
