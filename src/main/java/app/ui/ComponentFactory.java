/*
 * Tool factory whose create method wraps the given interpreter state and graph in a new
 * GraphCommand.
 */
package app.ui;

import de.telnetec.api.visage.Graph;

class ComponentFactory implements ToolFactory {
    public AbstractCommand create(InterpreterState creator, Graph graph, String[] params) {
        return new GraphCommand(creator, graph);
    }
}
