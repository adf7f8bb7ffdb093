/*
 * Task that evaluates one script expression. It gets the script compiler from the dispatcher,
 * compiles the expression under the given name, binds it to the given view port and computes it.
 * It stores the formatted result, then sets done2, switches the script mode to 3 and repaints.
 */
package de.telnetec.api;

import app.ui.AbstractEditor;
import app.ui.CompileResult;

import de.telnetec.math.Numeric;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ViewPort;

public class ScriptEvaluation extends ActionTask {

    public boolean done2;
    public String result;
    private final String expression;
    private ViewPort context;
    private Dispatcher dispatcher;
    private String name;

    public ScriptEvaluation(String s, Dispatcher d, ViewPort pc, String name) {
        expression = s;
        dispatcher = d;
        context = pc;
        this.name = name;
    }

    @Override
    public void execute2() {
        // The compiler is looked up with its class name as the key.
        AbstractEditor p = dispatcher.getAssignment("de.telnetec.geometry.formula.CindyScriptCompiler");
        CompileResult cr = p.createView(expression, name);
        p.setPage(context);
        Numeric ans = cr.compute();
        // A null result becomes the empty string.
        if (ans != null) {
            result = ans.format(dispatcher.drawContext);
        } else {
            result = "";
        }
        // done2 is set only after result; an exception while compiling or computing leaves it
        // false.
        done2 = true;
        dispatcher.setScriptMode(3);
        Dispatcher.refresher.repaint(dispatcher);
    }
}
