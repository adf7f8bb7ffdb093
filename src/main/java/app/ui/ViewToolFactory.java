/*
 * Creates a new ViewCommand for each call, ignoring params.
 */
package app.ui;

import de.telnetec.api.visage.Graph;

class ViewToolFactory implements ToolFactory {
    public AbstractCommand create(CommandContext application, Graph document, String[] params) {
        return new ViewCommand(application, document);
    }
}
