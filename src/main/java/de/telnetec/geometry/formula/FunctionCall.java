/*
 * Evaluates a call to a user-defined function. Each argument is computed first, then every
 * variable-type parameter is pushed and set to its argument value, the body runs, and the
 * parameters are popped again so earlier bindings return. A depth counter on the node guards
 * recursion. Once the counter exceeds maxDepth, isAborted prints one message and latches
 * limitReached, so every nested frame returns Undefined until the outermost frame unwinds and
 * clears the flag.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

import java.util.Vector;

public class FunctionCall extends Formula {
    /**
     * Definition whose parameters and body this call binds and runs, set through setFunction
     * before compute.
     */
    FunctionDefinition function;
    /**
     * Argument expressions, one per parameter, of which compute reads as many as the definition
     * has parameters.
     */
    Vector argumentNodes = new Vector();
    /**
     * Reused on each compute to hold argument values that are computed before any parameter is
     * rebound.
     */
    Vector evaluatedArgs = new Vector();
    /**
     * Counts compute calls on this node that have started but not yet returned.
     */
    int depth;
    /**
     * Depth beyond which isAborted latches limitReached, so with 250 the 251st nested frame
     * aborts.
     */
    int maxDepth = 250;
    /**
     * Set when the limit is reached; every nested call aborts until all frames have unwound.
     */
    boolean limitReached;

    public FunctionCall(FormulaContext c) {
        super(c);
    }

    @Override
    public int getType() {
        return 9;
    }

    public Vector getArgumentNodes() {
        return argumentNodes;
    }

    @Override
    public boolean isAborted() {
        if (super.isAborted()) {
            return true;
        }
        // compute decrements the counter itself when aborted, so it is back to zero once every
        // frame has unwound.
        if (depth > maxDepth && !limitReached) {
            // The message is printed once per overflow, because the flag is set right after it.
            context.getConsole().print("Recursion limit " + maxDepth + " reached by " + text);
            limitReached = true;
        }
        return limitReached;
    }

    @Override
    public Numeric compute() {
        // The counter is incremented before the abort check, so the decrement on the aborted path
        // keeps the count balanced.
        depth++;
        if (isAborted()) {
            if (--depth == 0) limitReached = false;
            return Undefined.VALUE;
        }

        Numeric results = Undefined.VALUE;
        // A missing body is reported as an unknown function named by the text before the first
        // dot, and the call then returns Undefined.
        if (function.body.isNull()) {
            String name = function.text.substring(0, function.text.indexOf('.'));
            reportError("Unknown function: " + name);
        }
        if (function.parameters != null && !function.body.isNull()) {

            // All argument values are computed before any parameter is rebound, so an argument
            // that refers to a parameter, as in f(x - 1), sees the caller's value.
            evaluatedArgs.removeAllElements();
            for (int i = 0; i < function.parameters.size(); i++) {
                Numeric a = ((FormulaScript)argumentNodes.get(i)).compute();
                evaluatedArgs.addElement(a);
            }

            // Only parameters of variable type are bound, and the restore loop skips the same
            // ones.
            for (int i = 0; i < function.parameters.size(); i++) {
                FormulaScript arg = (FormulaScript)function.parameters.elementAt(i);
                // 8 is the variable type
                if (arg.getType() == 8) {
                    // save previous argument value
                    ((VariableNode)arg).push();
                    // set new argument value
                    ((VariableNode)arg).assignCopy((Numeric)evaluatedArgs.elementAt(i));
                }
            }

            // process statements
            results = function.body.compute().copy();

            // Popping after the body restores each parameter's value from before the call,
            // including bindings made by an enclosing frame.
            for (int i = 0; i < function.parameters.size(); i++) {
                FormulaScript arg = (FormulaScript)function.parameters.elementAt(i);
                if (arg.getType() == 8) {
                    // restore previous argument value
                    ((VariableNode)arg).pop();
                }
            }
        }

        // At zero the outermost frame is done, so the latch is cleared for the next top-level
        // call.
        if (--depth == 0) limitReached = false;

        return results;
    }

    public FunctionDefinition getFunction() {
        return function;
    }

    public void setFunction(FunctionDefinition function) {
        this.function = function;
    }

    @Override
    public String getSimpleName() {
        return "FUN:" + getFunction().getText();
    }

    @Override
    public Vector filterVector(Vector v) {
        // The filter is applied to each argument expression, not to the function body, and the
        // same vector is returned.
        for (int i = 0; i < argumentNodes.size(); i++) {
            ((FormulaScript)argumentNodes.elementAt(i)).filterVector(v);
        }
        return v;
    }
}
