package app.ui;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

/**
 * What a compiler gives for a script that does not compile: the message and the line it names.
 * Running it gives undefined. AssignmentTreeModel reports it with the script's name.
 */
public class CompileError implements CompileResult {

    private final String message;
    private final int line;

    public CompileError(String message, int line) {
        this.message = message;
        this.line = line;
    }

    public String getErrorMessage() {
        return message;
    }

    public int getLine() {
        return line;
    }

    public Numeric compute() {
        // A script that did not compile evaluates to undefined rather than throwing.
        return Undefined.VALUE;
    }

    public boolean isDeferred() {
        // The error is known at once, so the result is never deferred.
        return false;
    }
}
