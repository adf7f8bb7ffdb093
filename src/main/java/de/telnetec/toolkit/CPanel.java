package de.telnetec.toolkit;

/**
 A blank panel that you fill with components.
 */
public interface CPanel extends CContainer {
}
