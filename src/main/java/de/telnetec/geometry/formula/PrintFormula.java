/*
 * Prints the second argument, formatted with the environment's precision, to a PrintWriter reached
 * through a type 15 FieldReference in the first argument. No newline follows the value. A first
 * argument of another type reports an error; a target that is not a PrintWriter is skipped. The
 * result is always Undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

import java.io.PrintWriter;

public class PrintFormula extends Formula {
  public PrintFormula(FormulaContext x) {
    super(x);
  }

  /**
   * print( writerVar, text_n ) 1st argumment must resolve to a reference to a
   * java.io.PrintWriter subsequent: parameters
   */
  @Override
  public Numeric compute() {
    if (args[0].isEmpty()) {
      return Undefined.VALUE;
    }

    Numeric writer = args[0].evaluate();
		if (writer.getType() == 15) {
			Object o = ((FieldReference) writer).getObject();
      if (o instanceof PrintWriter) {
        PrintWriter pw = (PrintWriter)o;
				if (args[0].isEmpty()) {
          pw.println("---");
        }
        pw.print(evaluateArgument(args[1])
            .format(context.getEnvironment().precision));
      }
    } else {
      reportError();
    }
    return Undefined.VALUE;
  }

}
