/*
 * Declares an empty marker type with no methods of its own.
 */
package de.telnetec.toolkit;

public interface CProgressDialog {
}
