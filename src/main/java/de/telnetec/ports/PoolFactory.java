package de.telnetec.ports;

import app.ui.Command;
import app.ui.TaskProvider;

/**
 * Every provide() call returns a new MouseInteraction.
 */
class PoolFactory implements TaskProvider {

    public Command provide() {
        return new MouseInteraction();
    }
}
