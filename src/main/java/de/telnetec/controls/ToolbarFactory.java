/*
 * Fills the toolbar that UI returns for the given identifier, one ModeObject at a time: modes add
 * radio buttons, actions add buttons, and null, "|" or "-" entries add separators; preprocess must
 * run first to fetch that toolbar.
 */
package de.telnetec.controls;

import de.telnetec.actions.Action;
import de.telnetec.modes.Mode;
import de.telnetec.toolkit.CToolbar;
import de.telnetec.toolkit.UI;

public class ToolbarFactory extends ArrayFactory {

    private String ident;
    CToolbar jtb;
    boolean nulldetect;

    public ToolbarFactory(Object caller, String ident) {
        super(caller);
        this.ident = ident;
    }

    public void preprocess(ModeObject[] array) {
        jtb = UI.getToolbar(ident);
        processedArray = jtb;
    }

    public void postprocess(ModeObject[] array) {
    }

    public void processItem(ModeObject e) {
        cat.debug(e);
        // One null or "|" defers a vertical separator until the next real item; a second one in a
        // row adds a horizontal separator instead.
        if (e == null || e.equals("|")) {
            if (nulldetect) {
                jtb.addHorizSeparator();
                nulldetect = false;
            } else {
                nulldetect = true;
            }
        } else {
            if (nulldetect) {
                jtb.addSeparator();
                nulldetect = false;
            }
            if (e.equals("-")) {
                jtb.addHorizSeparator();
            } else if (e instanceof Mode) {
                jtb.add(e.getRadioButton());
            } else if (e instanceof Action) {
                jtb.add(e.getButton());
            }
        }
    }
}
