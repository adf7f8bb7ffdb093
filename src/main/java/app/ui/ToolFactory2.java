/*
 * Factory that ignores args and returns a StateController for the given state and interpreter.
 */
package app.ui;

import de.telnetec.api.visage.Graph;

class ToolFactory2 implements ToolFactory {
  public AbstractCommand create(InterpreterState ctx, Graph interpreter, String[] args) {
    return new StateController(ctx, interpreter);
  }
}
