package app.ui;

import org.python.core.PyCode;
import org.python.util.PythonInterpreter;

import de.telnetec.math.Numeric;

public class JythonScript implements CompileResult {
  private PythonInterpreter interpreter;

  private PyCode code;

  private String name;

  private AbstractEditor scope;

  public JythonScript(PythonInterpreter inter, String name,
      JythonCompiler out, PyCode code) {
    this.interpreter = inter;
    this.code = code;
    // Both normal output and error output of the interpreter go to the compiler's output.
    interpreter.setOut(out.output);
    interpreter.setErr(out.output);
    this.name = name;
    this.scope = out;
  }

  public Numeric compute() {
    // Exceptions from the script go to the messages of the scripts and are not rethrown. The
    // result is always the text constant "<Jython>", never a value computed by the script.
    try {
      this.interpreter.exec(this.code);
    } catch (Exception e) {
      ((JythonCompiler) scope).output.write(e.toString());
    }
    return new TextConstant("<Jython>");
  }

  public boolean isDeferred() {
    return false;
  }
}
