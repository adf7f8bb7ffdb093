/*
 * A task provider that returns a new KeyReleasedAction on every call.
 */
package de.telnetec.ports;

import app.ui.Command;
import app.ui.TaskProvider;

class LabelTaskFactory implements TaskProvider {
	
    public Command provide() {
        return new KeyReleasedAction();
    }

}
