package app.ui;

import java.awt.Window;

class WindowHideTask extends Command {

    /**
     * The Window to hide.
     */
    final Window w;

    /**
     * The listener.
     */
    final DialogCloseListener listener;

    /**
     * Creates a new WindowHideTask object.
     * @param lis The listener.
     * @param win The window to hide.
     */
    WindowHideTask(final DialogCloseListener lis, final Window win) {
        super();
        listener = lis;
        w = win;
    }

    @Override
    public void execute() {
        // Always hides first; disposal follows only for a listener with disposeOnClose set.
        w.setVisible(false);

        if (listener.disposeOnClose) {
            w.dispose();
        }
    }

    /**
     * Hiding is not reverted.
     */
    @Override
    public void undo() {
    }
}
