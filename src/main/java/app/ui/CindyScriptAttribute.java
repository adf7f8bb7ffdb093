/*
 * String attribute whose value a subclass turns into script code that runs at once. execute passes
 * the argument text to buildScript, hands the code to the assignment registered under the script
 * compiler's name, and computes it.
 */
package app.ui;

import de.telnetec.ports.Dispatcher;

public abstract class  CindyScriptAttribute
    extends StringAttribute {

    public CindyScriptAttribute(int tab, int header,
        int index, int id ) {
        super(tab, header, index,id);
    }

    @Override
    public boolean execute(Dispatcher d,
        CommandArgument defs, Subsystem assignment)
    throws ScriptException {
        String code = buildScript(d, defs.asString(),assignment );
        // The computed value is discarded, so execute returns true whenever the script runs
        // without throwing.
        d.getAssignment("de.telnetec.geometry.formula.CindyScriptCompiler")
            .createView(code,"ScriptAttr").compute();
        return true;
    }

    /**
     * Builds the script from the arguments.
     */
    protected abstract String buildScript(Dispatcher d,
        String text, Subsystem s);

    @Override
    public String getTypeName() {
        return "String[CindyScript]";
    }
}
