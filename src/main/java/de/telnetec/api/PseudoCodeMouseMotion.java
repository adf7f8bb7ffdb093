/*
 * Mouse motion adapter for a PseudoCodeView that keeps its owner and overrides no handler.
 */
package de.telnetec.api;

import java.awt.event.MouseMotionAdapter;

class PseudoCodeMouseMotion extends MouseMotionAdapter {

    PseudoCodeMouseMotion(PseudoCodeView pseudocodeview) {
        super();
        owner = pseudocodeview;
    }

    final PseudoCodeView owner;
}
