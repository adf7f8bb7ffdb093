/*
 * Calls the dispatcher's stopApplet when the action runs.
 */
package de.telnetec.actions;

import de.telnetec.ports.ViewPort;

public class Restart extends Action {
    @Override
    public void perform(ViewPort v, boolean shift) {
        dispatcher.stopApplet();
    }
}
