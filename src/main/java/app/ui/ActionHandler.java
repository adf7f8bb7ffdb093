package app.ui;

public interface ActionHandler {
  void handle(ScriptModel m, CompileResult s);
}
