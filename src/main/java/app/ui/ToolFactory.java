package app.ui;

import de.telnetec.api.visage.VisageDocument;

/**
 * Creates a command for a document from string parameters.
 */
interface ToolFactory {
    AbstractCommand create(CommandContext app, VisageDocument doc, String[] params);
}
