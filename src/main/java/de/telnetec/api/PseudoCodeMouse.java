/*
 * Mouse adapter for a PseudoCodeView that keeps its owner but overrides no handler, so mouse
 * events do nothing.
 */
package de.telnetec.api;

import java.awt.event.MouseAdapter;

class PseudoCodeMouse extends MouseAdapter {

    final PseudoCodeView owner;

    PseudoCodeMouse(PseudoCodeView pseudocodeview) {
        super();
        owner = pseudocodeview;
    }
}
