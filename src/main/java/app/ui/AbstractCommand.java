/*
 * Base for commands that share a ColorCounter owner and a Graph and do their work in step().
 */
package app.ui;

import de.telnetec.api.visage.Graph;

abstract class AbstractCommand {
    ColorCounter owner;
    Graph visage;

    public AbstractCommand(ColorCounter owner, Graph visage) {
        this.owner = owner;
        this.visage = visage;
    }

    abstract void step();
}
