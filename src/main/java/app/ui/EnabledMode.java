/*
 * A mode whose isAllowed always returns true.
 */
package app.ui;

import de.telnetec.modes.Mode;

public class EnabledMode extends Mode {

    public boolean isAllowed() {
    	return true;
    }

}
