/*
 * Builds a new FlashBlueComponent from the interpreter state and history graph; the names array is
 * ignored.
 */
package app.ui;

import de.telnetec.api.visage.Graph;

class DefaultHandlerFactory implements ToolFactory {


    public AbstractCommand create( InterpreterState interp, Graph history, String[] names) {
        return new FlashBlueComponent (interp, history);
    }
}
