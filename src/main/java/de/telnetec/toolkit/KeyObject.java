package de.telnetec.toolkit;

/**
 * Objects to be used in combination with UI Components
 * @see UI
 */
public interface KeyObject {
}
