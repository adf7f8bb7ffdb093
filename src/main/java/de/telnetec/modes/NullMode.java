/*
 * Adds nothing to Mode; every behaviour comes from the superclass.
 */
package de.telnetec.modes;

public class NullMode extends Mode {
}
