/*
 * Declares a toggle button as a button with no further methods.
 */
package de.telnetec.toolkit;

public interface CToggleButton extends CButton {
}
