package app.ui;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * This class implements a WindowListener that hides the window
 * used for the input window.
 * Use it as a closing window listener for all possible windows that
 * you use the <node>Dialogs</node> methods on.</p>
 *
 *
 * @see Dialogs
 */
public class DialogCloseListener extends WindowAdapter implements
        KeyListener, WindowListener {

    /** Static default instance. */
    private static final DialogCloseListener DEFAULT_INSTANCE =
            new DialogCloseListener();


    /** Static dispose instance. */
    private static final DialogCloseListener DISPOSING_INSTANCE =
            new DialogCloseListener(true);

    /** Dispose or hide the window on close. */
    boolean disposeOnClose;

    /**
     * A target that is focused, when the window is activated.
     */
    Object target;

    /**
     * Creates a new DialogCloseListener object.
     */
    private DialogCloseListener() {
        super();
        disposeOnClose = false;
    }

    /**
     * Creates a new DialogCloseListener object.
     * @param dispose Flag for disposing on close.
     */
    private DialogCloseListener(final boolean dispose) {
        super();
        disposeOnClose = dispose;
    }

    /**
     * Creates a new DialogCloseListener object.
     * @param dispose Flag for disposing on close.
     * @param t Target component that is focused when window is activated.
     */
    public DialogCloseListener(final boolean dispose, final Component t) {
        super();
        disposeOnClose = dispose;
        target = t;
    }

    /**
     * Creates a new DialogCloseListener object.
     * @param dispose Flag for disposing on close.
     * @param t Target ViewComponent that is focused when window is activated.
     */
    public DialogCloseListener(final boolean dispose, final ViewComponent t) {
        super();
        disposeOnClose = dispose;
        target = t;
    }

    /**
     * @param e Event window activated.
     * @see WindowAdapter#windowActivated(WindowEvent)
     */
    @Override
    public void windowActivated(final WindowEvent e) {
        // Focus is requested through invokeLater, so it runs after the activation event has been
        // handled; a target of neither kind is ignored.
        if (target != null) {
            // focus the target later, either as an AWT component
            // or as a ViewComponent.
            if (target instanceof Component) {
                EventQueue.invokeLater(new FocusRequester(this));
            } else if (target instanceof ViewComponent) {
                EventQueue.invokeLater(new FocusRunnable(this));
            }
        }
    }

    /**
     * @param e Event window closing.
     * @see WindowAdapter#windowClosing(WindowEvent)
     */
    @Override
    public void windowClosing(final WindowEvent e) {
        // The event source must be the Window itself. Hiding is queued on the refresher rather
        // than done on the event thread.
        Window w = (Window) e.getSource();
        WindowHideTask task = new WindowHideTask(this, w);
        de.telnetec.ports.Dispatcher.refresher.enqueue(task);
    }

    /**
     * Get the default instance.
     * @return The default instance.
     */
    public static DialogCloseListener getDefault() {
        // Shared instance that only hides and has no focus target.
        return DEFAULT_INSTANCE;
    }

    /**
     * Get the disposing instance.
     * @return The disposing instance.
     */
    public static DialogCloseListener getDisposing() {
        // Shared instance that hides and disposes.
        return DISPOSING_INSTANCE;
    }

    /**
     * Keytyped event.
     * @param e Event.
     */
    public void keyTyped(final KeyEvent e) {
        // VK_ESCAPE has the same code as the typed escape character, so this comparison works; as
        // above, the source must be a Window.
        if (e.getKeyChar() == KeyEvent.VK_ESCAPE) {
            Window w = (Window) e.getSource();
            WindowHideTask task = new WindowHideTask(this, w);
            de.telnetec.ports.Dispatcher.refresher.enqueue(task);
        }
    }

    /**
     * @param e Event.
     * @see KeyListener#keyPressed(KeyEvent)
     */
    public void keyPressed(final KeyEvent e) {}

    /**
     * @param e Event
     * @see KeyListener#keyReleased(KeyEvent)
     */
    public void keyReleased(final KeyEvent e) {}

}
