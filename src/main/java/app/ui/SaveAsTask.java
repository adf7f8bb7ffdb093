package app.ui;

import de.telnetec.ports.Dispatcher;

import java.io.File;

/**
 * Asks for a file name and saves the construction of the dispatcher there; nothing is saved when
 * the dialog is cancelled.
 */
class SaveAsTask implements Runnable {
    final Dispatcher dispatcher;

    SaveAsTask(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void run() {
        File f = FileIO.getDefaultSaveFile(dispatcher);
        if (f != null) {
            FileIO.saveToFile(dispatcher, f);
        }
    }
}
