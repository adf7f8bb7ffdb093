package de.telnetec.toolkit;

/**
 A button that also carries a color, combining the
 {@link de.telnetec.toolkit.CButton} and the
 {@link de.telnetec.toolkit.Colorable} interfaces.
 */
public interface CColorButton
        extends CButton, Colorable {
}
