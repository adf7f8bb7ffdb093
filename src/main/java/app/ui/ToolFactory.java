/*
 * Builds a command for a context and graph from string parameters.
 */
package app.ui;

import de.telnetec.api.visage.Graph;

interface ToolFactory {
    AbstractCommand create(CommandContext app, Graph doc, String[] params);
}
