/*
 * Builds a moveto script call from the subsystem's first output name and the element name; the
 * subsystem must be an Algorithm.
 */
package de.telnetec.algorithms;

import app.ui.CindyScriptAttribute;
import app.ui.Subsystem;

import de.telnetec.ports.Dispatcher;

class MoveToWriter extends CindyScriptAttribute {

    MoveToWriter(int l, int f, int u, int b) {
        super(l, f, u, b);
    }
    
    protected String buildScript(Dispatcher parent, String elemName, Subsystem sub) {
    	return "moveto("+((Algorithm) sub).outputs[0].name+","+elemName+")";
    }
}
