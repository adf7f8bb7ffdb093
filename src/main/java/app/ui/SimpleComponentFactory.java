/*
 * Tool factory that returns a new ElementStepper, built from the interpreter state and graph, on
 * each create call.
 */
package app.ui;

import de.telnetec.api.visage.Graph;

class SimpleComponentFactory implements ToolFactory {

    /** Produces new <node>ElementStepper</node>s. */
    public AbstractCommand create(final InterpreterState s, final Graph g,
                                  final String[] args) {
        return new ElementStepper(s, g);
    }
}
