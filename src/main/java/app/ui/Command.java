/*
 * Undoable command base with an optional time and source; next and timestamp are package-level
 * links.
 */
package app.ui;

import de.telnetec.ports.Dispatcher;

public abstract class Command {

    public abstract void execute();
    public abstract void undo();

    public long getTime() {
        return -1;
    }


    public Dispatcher getSource() {
        return null;
    }


    Command next;
    long timestamp;
}
