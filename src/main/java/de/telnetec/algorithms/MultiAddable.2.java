/*
 * Definable that also reports an integer type code through type().
 */
package de.telnetec.algorithms;

public interface MultiAddable extends Definable {
    int type();
}
