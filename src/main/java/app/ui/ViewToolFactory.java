package app.ui;

import de.telnetec.api.visage.VisageDocument;

/**
 * Ignores params and always builds a ViewCommand.
 */
class ViewToolFactory implements ToolFactory {
    public AbstractCommand create(CommandContext application, VisageDocument document, String[] params) {
        return new ViewCommand(application, document);
    }
}
