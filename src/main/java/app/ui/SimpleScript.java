package app.ui;

/**
 * A script of the "Simple Script" table (ScriptTableModel): one row, whose Result column shows
 * the value the script gave when it last ran.
 */
public class SimpleScript extends ScriptEntry {

    private final ScriptTableModel table;
    private final int row;
    /**
     * Empty until the script first runs, so the column never shows null.
     */
    private String result = "";

    public SimpleScript(String text, AbstractEditor compiler, ScriptTableModel table, int row) {
        super(text, compiler);
        this.table = table;
        this.row = row;
    }

    public void setResultText(String result) {
        this.result = result;
        // Only this row is redrawn; row must stay the script's index in the table.
        table.fireRowChanged(row);
    }

    /** An edited row shows its value at once, not only when the views are drawn next. */
    public void onSourceChanged(String title) {
        // A script that has not compiled keeps its last result.
        if (getCompiled() != null) {
            setResultText(getCompiled().compute().asString());
        }
    }

    public String getDescription() {
        return result;
    }
}
