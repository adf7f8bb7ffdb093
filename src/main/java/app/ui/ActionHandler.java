/*
 * Callback contract that receives a script entry together with its compile result.
 */
package app.ui;

public interface ActionHandler {
  void handle(ScriptEntry m, CompileResult s);
}
