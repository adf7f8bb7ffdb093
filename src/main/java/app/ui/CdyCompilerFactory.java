/*
 * Editor that wraps each term in a CdyScriptCommand bound to itself. The second argument of
 * createView is ignored, and reset and close do nothing.
 */
package app.ui;

public class CdyCompilerFactory extends AbstractEditor
{
    @Override
    public CompileResult createView(String term, String dummy) {
        return new CdyScriptCommand(this, term);
    }

    @Override
    public String getName() {
        return "de.telnetec.parser.CdyCompiler";
    }

    @Override
    public void reset() {}
    
    @Override
    public String getPath() { return "CDY"; }

    @Override
    public void close() {}
}
