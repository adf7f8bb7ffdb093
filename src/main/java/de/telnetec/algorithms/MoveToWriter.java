package de.telnetec.algorithms;

import core.ScriptKey;
import app.ui.Subsystem;

import de.telnetec.ports.Dispatcher;

/**
 * Script key whose command moves this algorithm's first own element to the named element.
 */
class MoveToWriter extends ScriptKey {

    MoveToWriter(int l, int f, int u, int b) {
        super(l, f, u, b);
    }
    
    protected String scriptCommand(Dispatcher parent, String elemName, Subsystem sub) {
    	// Assumes sub is an Algorithm that has at least one own element.
    	return "moveto("+((Algorithm) sub).ownElements[0].name+","+elemName+")";
    }
}
