/*
 * Holds a script's source, an optional display name, a mode string and the editor that compiles
 * it. compile passes the source and getTitle to the editor's createView and keeps the result for
 * getCompiled. The editor and the result are transient, so serialization keeps only the source,
 * name and mode. getTitle uses the display name when set and otherwise builds "Script (" plus the
 * editor's path plus ")".
 */
package app.ui;

import java.io.Serializable;

public class ScriptEntry implements Serializable {

    private static final Logger log
            = Logger.getLogger("de.telnetec.api.scripting.Script");

    private String displayName;
    private String source;
    private transient AbstractEditor compiler;
    private String mode;
    private transient CompileResult compiled;

    public ScriptEntry(String buffer, AbstractEditor compiler) {
        this.source = buffer;
        this.compiler = compiler;
        this.mode = "-";
        this.compiled = null;
        this.displayName = null;
    }

    public String getSource() {
        return source;
    }

    public void compile() {
        log.debug("compile");
        // Needs a compiler and replaces any earlier result.
        compiled = compiler.createView(source, getTitle());
    }

    public CompileResult getCompiled() {
        return compiled;
    }

    /**
     * Gives "Script:" and a newline followed by the raw source.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Script:\n");
        sb.append(source);

        return sb.toString();
    }

    public void setSource(String text) {
        this.source = text;
    }

    /**
     * An empty name is stored as null, so getTitle falls back to the editor's path.
     */
    public void setAssignment(String s) {
        if (s != null && s.equals("")) {
            s = null;
        }
        this.displayName = s;
    }

    public String getName() {
        return displayName;
    }

    public AbstractEditor getCompiler() {
        return compiler;
    }

    public String getTitle() {
        if (displayName != null) {
            return displayName;

        } else {
            return "Script (".concat(compiler.getPath()).concat(")");
        }
    }

    /**
     * Does nothing here.
     */
    public void onSourceChanged(String source) {
    }

    public String getDescription() {
        return "";
    }

    /**
     * Takes the text of the value the last run gave; only the simple scripts of the table show
     * it (see SimpleScript), the others keep nothing.
     */
    public void setResultText(String result) {
    }
}
