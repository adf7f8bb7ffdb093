/*
 * Tool factory that builds a ColorTool and falls back to ColorTool.defaultRgb when args is null.
 */
package app.ui;

import de.telnetec.api.visage.Graph;

class ScriptFactory implements ToolFactory {
    public AbstractCommand create(InterpreterState owner, Graph p, String[] args) {
        if (args==null) args = ColorTool.defaultRgb;
        return new ColorTool(owner, p, args);
    }
}
