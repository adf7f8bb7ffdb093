package de.telnetec.ports;

import app.ui.Command;
import app.ui.TaskProvider;

/**
 * Every provide() call returns a new PooledTask.
 */
class PoolFactory implements TaskProvider {

    public Command provide() {
        return new PooledTask();
    }
}
