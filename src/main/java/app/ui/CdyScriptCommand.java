/*
 * Compile result that is never deferred and loads its script into the owner's dispatcher only when
 * the factory's changed flag is set.
 */
package app.ui;

import de.telnetec.math.Numeric;
import de.telnetec.ports.Dispatcher;

import java.util.Hashtable;

public class CdyScriptCommand implements CompileResult
{
    private CdyCompilerFactory compiler;
    private String script;

    public CdyScriptCommand(
        CdyCompilerFactory owner, String script)
    {
        compiler = owner;
        this.script = script;
    }

    public Numeric compute() {
        // Geometry is refreshed before the script is read, then the page port is attached,
        // geometry marked dirty and every port refreshed; otherwise a message text is returned and
        // nothing is loaded.
        if (compiler.changed) {
            Dispatcher o = compiler.getOwner();
            o.refreshGeometry();
            FileIO.readProgram(o, script, false,
                new Hashtable() );
            o.attachPort(compiler.getPage());
            o.geometryManager.dirty=true;
            o.refreshAllPorts();
            return new TextConstant("<Cdy>");
        }
        else
        return new TextConstant("Script ignored, may not add elements here");
    }

    public boolean isDeferred() {
        return false;
    }
}
