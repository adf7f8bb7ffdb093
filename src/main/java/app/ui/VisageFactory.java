/*
 * Tool factory that ignores the parameters and builds a FlagSetCommand for the given state and
 * graph.
 */
package app.ui;

class VisageFactory implements ToolFactory {

  public AbstractCommand create(
           InterpreterState state, de.telnetec.api.visage.Graph graph, String[] parameters) {
    return new FlagSetCommand(state, graph);
  }

}
