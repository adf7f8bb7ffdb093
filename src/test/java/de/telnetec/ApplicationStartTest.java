package de.telnetec;

import static org.junit.Assert.*;

import app.ui.ApplicationWindow;
import app.ui.BaseJob;
import app.ui.Dialogs;
import app.ui.FileIO;
import app.ui.Messages;
import app.ui.Settings;

import de.telnetec.actions.ExportPortTest;
import de.telnetec.actions.Load;
import de.telnetec.api.CindyApi;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.formula.ScriptFileTest;
import de.telnetec.modes.Move;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.EuclideanPort;
import de.telnetec.ports.ViewPort;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.security.Permission;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The program's start (Application.main with a construction file as its argument): the main
 * window shows a Euclidean view of a new kernel, with the four menus and the Move mode, and the
 * file is loaded into that kernel; a further view's window opens and closes again.
 */
public class ApplicationStartTest {

    @Test
    public void mainOpensTheWindowWithTheFileAndAViewWindowCloses() throws Exception {
        File f = File.createTempFile("start", ".cdy");
        f.deleteOnExit();
        Writer w = new FileWriter(f);
        w.write("//Cindy-2.1\nGeometry:=Euclidean;\n(\"A\"):=FreePoint([1.0,2.0,1.0]);\n"
            + "(\"B\"):=FreePoint([3.0,2.0,1.0]);\n(\"a\"):=Join(\"A\",\"B\");\n");
        w.close();
        Dialogs.uiLevel = 1;
        Application.main(new String[] { f.getPath() });
        // The second flush covers jobs posted by the load itself.
        MenusTest.flush();
        MenusTest.flush();

        ApplicationWindow window = Application.getInstance().registry.getMainWindow();
        Frame frame = (Frame) window.getFrame();
        Dispatcher kernel = window.getEditor();
        assertTrue(frame.isVisible());
        assertSame(frame, Application.getMainFrame());
        assertTrue(window.getDocument() instanceof EuclideanPort);
        // The main window's bar holds exactly four menus.
        assertEquals(4, window.getFrame().getJMenuBar().getMenuCount());
        assertTrue(kernel.primaryMode.getValue() instanceof Move);
        assertNotNull(kernel.geometryManager.getElement("a"));
        // The title names the loaded file, not a new construction.
        assertTrue(frame.getTitle(), frame.getTitle().contains(f.getName()));

        // File > Hyperbolic View opens a second window; File > Close Window in it closes it, and
        // the kernel lets go of its view (it is no longer drawn, nor saved with the file); the
        // changed construction stays open in the main window: no question (it would be cancelled)
        ViewPort port = window.getDocument();
        // The hyperbolic view becomes the kernel's second port (index 1).
        kernel.modeRegistry.loadAction("actions.OpenPort(ports.HyperbolicPort)").perform(port, false);
        // Adding a point makes the construction changed, which is the case where a question might
        // come up on closing.
        new CindyApi(kernel).createPointNoLabel(1, 2);
        MenusTest.flush();
        ViewPort second = kernel.portManager.getPort(1);
        // The helper starts before the close, so that a question would be answered with Cancel and
        // the window would stay open, making the asserts below fail.
        Thread user = ExportPortTest.pressWhenAsked(Messages.lookup("closeCancel"));
        kernel.modeRegistry.loadAction("actions.CloseWindow()").perform(second, false);
        // the close runs on the event thread, and posts the frame's disposal there
        MenusTest.flush();
        MenusTest.flush();
        // Stops the helper whether or not a question came.
        user.interrupt();
        assertFalse(second.isShowing());
        // Only the main view remains, and it is still at index 0.
        assertEquals(1, kernel.portManager.portCount());
        assertSame(port, kernel.portManager.getPort(0));
    }

    /**
     * Two points and their line made with the Join tool by a drag on the main window's view, and
     * taken back by Edit > Undo.
     */
    @Test
    public void theMainWindowBuildsALineAndUndoesIt() throws Exception {
        Dialogs.uiLevel = 1;
        Application.main(new String[0]);
        flush();
        ApplicationWindow window = Application.getInstance().registry.getMainWindow();
        JFrame frame = (JFrame) window.getFrame();
        ViewPort port = window.getDocument();
        Dispatcher kernel = window.getEditor();
        kernel.primaryMode.setValue(kernel.modeRegistry.create("modes.MultiAdd(algorithms.Join)", null));
        flush();
        // The drag runs horizontally across the middle of the view; for a 600 wide view, x0 is 200
        // and x1 is 400.
        int x0 = port.getWidth() / 3, x1 = 2 * port.getWidth() / 3, y = port.getHeight() / 2;
        // Press, drag through the midpoint and release: the Join tool makes a point at each end
        // and the line through them.
        mouse(port, MouseEvent.MOUSE_PRESSED, x0, y);
        mouse(port, MouseEvent.MOUSE_DRAGGED, (x0 + x1) / 2, y);
        mouse(port, MouseEvent.MOUSE_DRAGGED, x1, y);
        mouse(port, MouseEvent.MOUSE_RELEASED, x1, y);
        // Element order is creation order: both points first, then the line.
        assertEquals("FreePoint FreePoint Join", built(kernel));

        // Menu 1 is Edit.
        final JMenu edit = frame.getJMenuBar().getMenu(1);
        // The item is held in a one-element array so that the anonymous Runnable can set and read
        // it.
        final JMenuItem[] undo = new JMenuItem[1];
        // The item is found by its label "Undo", so the test needs that label text.
        for (Component c : edit.getMenuComponents())
            if (c instanceof JMenuItem && "Undo".equals(((JMenuItem) c).getText()))
                undo[0] = (JMenuItem) c;
        assertNotNull("Edit > Undo", undo[0]);
        // invokeAndWait clicks on the event thread and returns only after the click has been
        // handled.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                undo[0].doClick();
            }
        });
        flush();
        // A single Undo removes all three elements that the drag made.
        assertEquals("", built(kernel));
        frame.dispose();
    }

    /**
     * A file's saved views are the windows it opens: the main window takes the file's one view,
     * at the start and when the file, saved again, is opened again (File > Open...).
     */
    @Test
    public void aFileWithOneSavedViewOpensInOneWindow() throws Exception {
        final File f = File.createTempFile("views", ".cdy");
        f.deleteOnExit();
        Writer w = new FileWriter(f);
        w.write("//Cindy-2.1\nGeometry:=Euclidean;\n(\"A\"):=FreePoint([1.0,2.0,1.0]);\n"
            + "//Start portinfo\nport EuclideanPort() {\n   setScale(30.0);\n}\n//End portinfo\n");
        w.close();
        Dialogs.uiLevel = 1;
        Application.main(new String[] { f.getPath() });
        flush();
        Registry registry = Application.getInstance().registry;
        final Dispatcher kernel = registry.getMainWindow().getEditor();
        // The first pass checks the state at startup; the second checks it after saving and
        // opening the file again.
        for (int i = 0; i < 2; i++) {
            if (i > 0) {
                // A successful save returns 1, as everywhere in these tests.
                assertEquals(1, FileIO.saveToFile(kernel, f));
                // Loading runs as a job on the job queue, as it does from the menu.
                Dispatcher.jobQueue.post(new BaseJob() {
                    public void execute() {
                        FileIO.loadFile(kernel, f);
                    }
                });
                flush();
            }
            // Reopening reuses the main window; no second window is opened.
            assertEquals(1, registry.windows.size());
            assertEquals(1, kernel.portManager.portCount());
            assertSame(kernel.portManager.getPort(0), registry.getMainWindow().getDocument());
            assertTrue(kernel.portManager.getPort(0).isShowing());
        }
        ((Frame) registry.getMainWindow().getFrame()).dispose();
    }

    /**
     * With the setting loadOpensWindow, a file opened (as File &gt; Open Recent opens it) goes into
     * a new kernel: the file's one view takes the new kernel's window; the main window stays.
     */
    @Test
    public void loadOpensWindowShowsAFileWithOneViewInOneNewWindow() throws Exception {
        final File f = File.createTempFile("window", ".cdy");
        f.deleteOnExit();
        Writer w = new FileWriter(f);
        w.write("//Cindy-2.1\nGeometry:=Euclidean;\n//Start portinfo\nport EuclideanPort() {\n}\n//End portinfo\n");
        w.close();
        Dialogs.uiLevel = 1;
        Application.main(new String[0]);
        flush();
        Registry registry = Application.getInstance().registry;
        final Load load = (Load) registry.getMainWindow().getEditor().modeRegistry.loadAction("actions.Load()");
        // The setting is turned off again before the asserts, so a failure does not leave it on
        // for later tests.
        Settings.set("cinderella.loadOpensWindow", true);
        Dispatcher.jobQueue.post(new BaseJob() {
            public void execute() {
                load.open(f);
            }
        });
        flush();
        Settings.set("cinderella.loadOpensWindow", false);
        // The main window plus the new kernel's window.
        assertEquals(2, registry.windows.size());
        for (Object window : registry.windows.values())
            assertEquals(1, ((ApplicationWindow) window).getEditor().portManager.portCount());
        // The registry's keys are the frames.
        for (Object frame : registry.windows.keySet())
            ((Frame) frame).dispose();
    }

    /**
     * File > Open Recent lists the file saved last; choosing it opens the file again.
     */
    @Test
    public void openRecentOpensTheFileSavedLast() throws Exception {
        Dialogs.uiLevel = 1;
        Application.main(new String[0]);
        flush();
        ApplicationWindow window = Application.getInstance().registry.getMainWindow();
        JFrame frame = (JFrame) window.getFrame();
        Dispatcher kernel = window.getEditor();
        new CindyApi(kernel).createPointNoLabel(1, 2);
        File f = File.createTempFile("recent", ".cdy");
        f.deleteOnExit();
        // Saving puts the file at the top of the recent files.
        assertEquals(1, FileIO.saveToFile(kernel, f));
        // The construction is cleared, so the reopened point can be seen.
        kernel.modeRegistry.loadAction("actions.ClearAll()").perform(window.getDocument(), false);
        flush();
        assertEquals("", built(kernel));

        JMenu recent = null;
        for (Component c : frame.getJMenuBar().getMenu(0).getMenuComponents())
            if (c instanceof JMenu && Messages.menuLabel("recentFiles").equals(((JMenu) c).getText()))
                recent = (JMenu) c;
        // Item 0 is the most recent file.
        final JMenuItem latest = recent.getItem(0);
        assertEquals(f.getName(), latest.getText());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                latest.doClick();
            }
        });
        flush();
        assertEquals("FreePoint", built(kernel));
        // fileName holds the bare name, not the path.
        assertEquals(f.getName(), kernel.construction.fileName);
        frame.dispose();
    }

    /**
     * A point added to the file opened at the start is a change: File > Quit asks once whether to
     * save it, though the construction shows in two windows, and quits on Don't Save. The recent
     * files, the file among them, are kept for the next run (in the user's settings file).
     */
    @Test
    public void quitAsksOnceForAChangedConstructionAndKeepsTheRecentFiles() throws Exception {
        File f = File.createTempFile("quit", ".cdy");
        f.deleteOnExit();
        Writer w = new FileWriter(f);
        w.write("//Cindy-2.1\nGeometry:=Euclidean;\n");
        w.close();
        // user.home points to a temporary directory, so the settings file is written there; the
        // original value is restored in finally.
        File home = Files.createTempDirectory("home").toFile();
        home.deleteOnExit();
        // Files registered for deleteOnExit are deleted in reverse order, so this file goes before
        // its directory, which only deletes if empty.
        new File(home, ".geometry-settings.properties").deleteOnExit();
        String userHome = System.getProperty("user.home");
        System.setProperty("user.home", home.getPath());
        Thread user = null;
        try {
            Dialogs.uiLevel = 1;
            Application.main(new String[] { f.getPath() });
            flush();
            Registry registry = Application.getInstance().registry;
            Dispatcher kernel = registry.getMainWindow().getEditor();
            ViewPort port = registry.getMainWindow().getDocument();
            // A second view of the same kernel, so the construction shows in two windows.
            kernel.modeRegistry.loadAction("actions.OpenPort(ports.EuclideanPort)").perform(port, false);
            kernel.primaryMode.setValue(kernel.modeRegistry.create("modes.SingleAdd()", null));
            flush();
            // Opening the file and a view is not a change.
            assertFalse(kernel.isModified());
            // With SingleAdd, a single click adds a free point.
            mouse(port, MouseEvent.MOUSE_PRESSED, 50, 50);
            mouse(port, MouseEvent.MOUSE_RELEASED, 50, 50);
            assertEquals("FreePoint", built(kernel));
            assertTrue(kernel.isModified());

            // a second question would be cancelled: the program would not quit
            user = ExportPortTest.pressWhenAsked(Messages.lookup("quitDontSave"), Messages.lookup("quitCancel"));
            assertQuits(registry);

            // the next run reads the settings the program kept
            Settings.load();
            // The recent list stores absolute files.
            assertTrue(new App.RecentList().getFiles().contains(f.getAbsoluteFile()));
        } finally {
            if (user != null)
                user.interrupt();
            System.setProperty("user.home", userHome);
            Settings.load();
        }
    }

    /**
     * File > Quit on a new construction with a script applied in the script window, then Save:
     * the save dialog (given a name) writes the file, then the program quits.
     */
    @Test
    public void quitThenSaveSavesANewConstructionAndQuits() throws Exception {
        File home = Files.createTempDirectory("home").toFile();
        home.deleteOnExit();
        File saved = new File(home, "saved.cdy");
        saved.deleteOnExit();
        new File(home, ".geometry-settings.properties").deleteOnExit();
        String userHome = System.getProperty("user.home");
        System.setProperty("user.home", home.getPath());
        try {
            Dialogs.uiLevel = 1;
            Application.main(new String[0]);
            flush();
            Registry registry = Application.getInstance().registry;
            Dispatcher kernel = registry.getMainWindow().getEditor();
            Frame scripts = ScriptFileTest.openScriptWindow(kernel);
            ScriptFileTest.applyScript(scripts, "Init", "println(42)");
            scripts.dispose();
            // The save dialog opens in home, so naming the file alone puts it there.
            FileIO.defaultDir = home.getPath();
            ExportPortTest.pressWhenAsked(Messages.lookup("quitSave"));
            // Started before quitting, because the save dialog blocks the quit until it is closed.
            saveWhenAsked(saved.getName());
            assertQuits(registry);
            assertTrue(saved.exists());
        } finally {
            System.setProperty("user.home", userHome);
            Settings.load();
        }
    }

    /** Names the file in the next save dialog and closes it, as the user does. */
    static void saveWhenAsked(final String name) {
        Thread user = new Thread() {
            public void run() {
                // Tries 1000 times, 10 ms apart (about 10 s), then gives up without naming a file.
                for (int i = 0; i < 1000; i++) {
                    for (Window w : Window.getWindows()) {
                        if (w instanceof FileDialog && w.isShowing()) {
                            ((FileDialog) w).setFile(name);
                            w.setVisible(false);
                            return;
                        }
                    }
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        // A daemon thread, so a helper that never found a dialog does not keep the JVM alive.
        user.setDaemon(true);
        user.start();
    }

    /** Quits as File > Quit does; fails when the program stays open. Its windows are closed. */
    static void assertQuits(Registry registry) {
        // Every permission is granted except exit, which throws; this turns System.exit into a
        // catchable SecurityException.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) {
            }

            public void checkExit(int status) {
                throw new SecurityException("quit");
            }
        });
        try {
            registry.quit();
            // Reached only if quit returned without calling System.exit.
            fail("the program did not quit");
        } catch (SecurityException quit) {
        } finally {
            // Removed in finally, so later tests run without it.
            System.setSecurityManager(null);
        }
        // Frames that a refused exit left open are closed.
        for (Object frame : registry.windows.keySet())
            ((Frame) frame).dispose();
    }

    static String built(Dispatcher kernel) {
        StringBuilder sb = new StringBuilder();
        for (Object o : kernel.geometryManager.elements)
            sb.append(sb.length() == 0 ? "" : " ").append(((PGElement) o).algorithm.getClass().getSimpleName());
        return sb.toString();
    }

    static void mouse(Component port, int id, int x, int y) throws Exception {
        // Button 1 is held for press and drag and released for the release, as a real drag reports
        // it.
        port.dispatchEvent(new MouseEvent(port, id, System.currentTimeMillis(),
                id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false,
                MouseEvent.BUTTON1));
        // Each event's jobs finish before the next event is sent.
        flush();
    }

    /** Waits until the job queue is idle, twice: a job may post another. */
    static void flush() throws Exception {
        MenusTest.flush();
        MenusTest.flush();
    }
}
