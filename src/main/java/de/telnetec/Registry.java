package de.telnetec;

import app.ui.ApplicationWindow;
import app.ui.Command;
import app.ui.CommandEvent;
import app.ui.DialogLayout;
import app.ui.FileIO;
import app.ui.Logger;
import app.ui.WindowView;

import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.WindowObserver;

import java.awt.Dialog;
import java.awt.Window;
import java.io.FileNotFoundException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The window manager of the desktop program. It keeps the open windows (each an
 * ApplicationWindow: a kernel, its view and the frame showing them), knows the active one and
 * tells the registered WindowObservers when another window becomes active. Closing the last
 * window quits the program. An applet has no Registry: getInstance then returns null.
 */
public class Registry {

    private static final Logger log = Logger.getLogger("de.telnetec.Registry");

    private static Registry instance;

    /** the view of the window that has the focus; null while no window of the program has it */
    public static WindowView activeView;

    /**
     * Set while the program shows a dialog of its own, so that the dialog taking the focus does
     * not count as the program losing it.
     */
    public static boolean ignoreDeactivation = false;

    /** the command events recorded while a capture runs, in the order they came */
    static final Vector recorded = new Vector();

    /** the frame of each open window mapped to its ApplicationWindow */
    final Hashtable windows = new Hashtable();

    /** the WindowObservers, each told the active window */
    final Vector observers = new Vector();

    /** the window that was active last; it stays set while another program has the focus */
    ApplicationWindow activeWindow;

    /** the first window opened */
    private ApplicationWindow mainWindow;

    private final FrameWindowListener frameListener = new FrameWindowListener(this);

    /**
     * Becomes the instance getInstance returns.
     */
    Registry() {
        // Making a second Registry replaces the instance getInstance returns.
        instance = this;
    }

    /**
     * @return the registry of the desktop program, or null when none was made (in an applet)
     */
    public static Registry getInstance() {
        return instance;
    }

    /**
     * Shows the window, which becomes the active one. The first window opened is the main
     * window.
     */
    public void openWindow(ApplicationWindow window) {
        Window frame = (Window) window.getFrame();
        // Keyed by the frame, since closeWindow and the frame listener only get the frame.
        windows.put(frame, window);
        if (mainWindow == null) {
            mainWindow = window;
            // The main window's frame must be a java.awt.Frame, or this cast throws.
            app.ui.Application.setMainFrame((java.awt.Frame) frame);
        }
        activeWindow = window;
        // The listener is added after the put, so frame events find the window in the map.
        frame.addWindowListener(frameListener);
        window.getFrame().setVisible(true);
        log.debug("opened " + window);
    }

    /**
     * Closes the window shown in the given frame, after offering to save an unsaved
     * construction that no other window shows; the user may cancel. Closing the last window
     * quits.
     */
    public void closeWindow(Object frame) {
        ApplicationWindow window = (ApplicationWindow) windows.get(frame);
        if (window == null)
            return;
        // Quitting asks about saving; if the user cancels, the last window stays open.
        if (windows.size() == 1) {
            quit();
            return;
        }
        // the construction stays open in its other windows (one for each view of the kernel)
        if (window.getEditor().portManager.portCount() == 1
                && FileIO.promptSaveBeforeClose("close", window.getEditor(), null) == 0)
            return;
        // Reached when the user did not cancel or another window still shows the construction.
        windows.remove(frame);
        if (window == mainWindow)
            mainWindow = (ApplicationWindow) windows.elements().nextElement();
        if (window == activeWindow)
            activeWindow = mainWindow;
        // the kernel no longer draws into the view, nor saves it with the construction
        window.getEditor().closePort(window.getDocument());
        // The window is out of the map and its port closed before the disposal is handed on.
        DialogLayout.runLater(new DisposeWindowTask(this, window));
    }

    /**
     * Quits the program, after offering to save each unsaved construction once (whatever the
     * number of its windows); the user may cancel.
     */
    public void quit() {
        // Kernels already asked, compared with equals, so a kernel in several windows is asked
        // once.
        Vector asked = new Vector();
        for (Enumeration e = windows.elements(); e.hasMoreElements();) {
            ApplicationWindow window = (ApplicationWindow) e.nextElement();
            if (asked.contains(window.getEditor()))
                continue;
            asked.addElement(window.getEditor());
            // A cancel stops the quit; constructions saved earlier in this loop stay saved.
            if (FileIO.promptSaveBeforeClose("quit", window.getEditor(), null) == 0)
                return;
        }
        // the settings the program set (the recent files among them) are kept for the next run
        try {
            // Written only once every prompt has passed.
            app.ui.Settings.getPreferences().writeUserPreferences();
        } catch (FileNotFoundException e) {
            // A failed write is logged and the program still exits.
            log.warn("cannot write the user settings", e);
        }
        // The program exits here; no window is closed one by one.
        System.exit(0);
    }

    /**
     * Redraws the views of all windows.
     */
    public void refresh() {
        for (Enumeration e = windows.elements(); e.hasMoreElements();) {
            ApplicationWindow window = (ApplicationWindow) e.nextElement();
            // A kernel with several windows is refreshed once for each window.
            Dispatcher.refresher.refresh(window.getEditor());
        }
    }

    /**
     * Reads the menus of all kernels again (after the menu set, the toolbar or the language
     * changed), builds the menus and toolbars of the windows anew and refreshes them.
     */
    public void reload() {
        for (Enumeration e = windows.elements(); e.hasMoreElements();) {
            ApplicationWindow window = (ApplicationWindow) e.nextElement();
            // A kernel with several windows reloads its menus once for each window.
            window.getEditor().loadMenus(true, app.ui.Settings.get("cinderella.menuname"));
            Application.buildControls(window);
            ((Window) window.getFrame()).validate();
        }
        // Observers are told only after every window has been rebuilt.
        updateAll();
    }

    /**
     * Tells every observer the active window again, so that toolbars and palettes follow a
     * change of the kernel (such as a new toolbar), then refreshes the windows.
     */
    public void updateAll() {
        for (int i = 0; i < observers.size(); i++)
            ((WindowObserver) observers.elementAt(i)).update(activeWindow);
        refresh();
    }

    /**
     * @return the first window opened
     */
    public ApplicationWindow getMainWindow() {
        return mainWindow;
    }

    /**
     * Adds an observer of the active window; it is told the current one at once.
     */
    public void addListener(WindowObserver observer) {
        // The observer is added by a queued job, so it may not be in observers yet when this
        // returns.
        Dispatcher.jobQueue.post(new AddPortJob(this, observer));
    }

    /**
     * Keeps a command event of a running capture.
     */
    public static void record(CommandEvent event) {
        // Static, so shared by all windows; nothing here clears it.
        recorded.addElement(event);
        log.debug("recorded " + event);
    }

    /**
     * Runs a command through the kernels' command queue.
     */
    public static void register(Command command) {
        Dispatcher.refresher.post(command);
    }

    /**
     * Puts a job at the end of the job queue.
     */
    public static void queue(Command job) {
        Dispatcher.jobQueue.post(job);
    }

    /**
     * Shows a modal dialog of the program; while it is open, losing the focus to it does not
     * deactivate the program's windows.
     */
    public static void showDialog(Dialog dialog) {
        // The previous values are restored afterwards, so a nested dialog leaves the outer one's
        // state as it was.
        boolean ignore = ignoreDeactivation;
        boolean modal = App.modalDialogOpen;
        ignoreDeactivation = true;
        App.modalDialogOpen = true;
        try {
            // For a modal dialog this blocks until the dialog closes; the finally block restores
            // the flags even when it throws.
            dialog.setVisible(true);
        } finally {
            ignoreDeactivation = ignore;
            App.modalDialogOpen = modal;
        }
    }
}
