/*
 * A task provider that returns a new PooledKeyAction on every call.
 */
package de.telnetec.ports;

import app.ui.Command;
import app.ui.TaskProvider;

class ImageTaskFactory implements TaskProvider {
    public Command provide() {
        return new PooledKeyAction();
    }

}
