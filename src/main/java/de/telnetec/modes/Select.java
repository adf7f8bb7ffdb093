/*
 * The Move mode under another name, adding no behaviour of its own.
 */
package de.telnetec.modes;

public class Select extends Move {
}
