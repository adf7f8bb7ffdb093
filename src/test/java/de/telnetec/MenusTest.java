package de.telnetec;

import static org.junit.Assert.*;

import app.ui.BaseElement;
import app.ui.Dialogs;
import app.ui.Fonts;
import app.ui.Messages;
import app.ui.ModeItem;
import app.ui.Settings;
import app.ui.Toolbar;

import de.telnetec.actions.Action;
import de.telnetec.actions.OpenPort;
import de.telnetec.geometry.GeometryModel;
import de.telnetec.modes.Mode;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.EuclideanPort;
import de.telnetec.ports.ViewPort;
import de.telnetec.toolkit.awtimpl.RadioButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The menus and the toolbars of the shipped settings, built by the start (Application.addPort),
 * hold an entry with a text for every configured mode and action; each mode activates and each
 * action runs on the fresh kernel (but those that open a file dialog or a modal dialog, or close
 * the window or the program).
 */
public class MenusTest {

    /** the actions whose first step is a modal dialog or the end of the window or program */
    static final List<String> MODAL = Arrays.asList("Load", "DumpAs", "ExportPort",
        "LoadCaptureAction", "CloseWindow", "Quit", "CreateGraphAlgorithm");

    @Test
    public void everyConfiguredEntryIsBuiltAndDoesItsFirstStep() throws Exception {
        Settings.load();
        // The locale comes from the settings, so the texts compared below are in the language the
        // menus were built in.
        Messages.setLocale(Messages.parseLocale(Settings.get("cinderella.locale", "")));
        Fonts.load();
        // errors and messages are logged, not shown
        Dialogs.uiLevel = 1;
        Application application = new Application(new Registry());
        Dispatcher kernel = Dispatcher.getInstance("menus");
        EuclideanPort port = new EuclideanPort();
        application.addPort(port, kernel);
        // The menus and toolbars are ready only after addPort's queued jobs and the event thread
        // have run.
        flush();

        JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(port);
        String menuname = Settings.get("cinderella.menuname");
        String[] keys = { "cinderella.file.menu.", "cinderella.edit.menu.", "cinderella.menu.",
            "cinderella.help.menu." };
        // Index i pairs a settings key, the kernel's items and the i-th menu of the bar, so the
        // bar must list File, Edit, main and Help in that order.
        ModeItem[][] items = { kernel.fileMenuItems, kernel.editMenuItems, kernel.menuItems,
            kernel.helpMenuItems };
        List<ModeItem> all = new ArrayList<ModeItem>();
        for (int i = 0; i < keys.length; i++) {
            // The entries are separated by ";", and an entry "null" stands for a separator.
            String[] specs = Settings.getScoped(keys[i], menuname).split(";");
            JMenu menu = frame.getJMenuBar().getMenu(i);
            // Separators also get a slot in the item array, one item per spec.
            assertEquals(keys[i], specs.length, items[i].length);
            // an entry named "Family/Entry" stands in the family's submenu; the recent files
            // after File > Open... are no configured entries
            List<Component> entries = new ArrayList<Component>();
            for (Component c : menu.getMenuComponents()) {
                if (c instanceof JMenu && ((JMenu) c).getText().equals(Messages.menuLabel("recentFiles")))
                    continue;
                // a submenu is one family (Regular Polygons), not a path cut at a "/" in an entry
                assertFalse(c instanceof JMenu && ((JMenu) c).getText().contains("/"));
                // Submenu contents are flattened so that the entries line up with the specs by
                // index.
                entries.addAll(Arrays.asList(c instanceof JMenu ? ((JMenu) c).getMenuComponents() : new Component[] { c }));
            }
            assertEquals(keys[i], specs.length, entries.size());
            for (int j = 0; j < specs.length; j++) {
                Component entry = entries.get(j);
                if (specs[j].trim().equals("null")) {
                    assertTrue(specs[j], entry instanceof JSeparator);
                    continue;
                }
                String text = ((JMenuItem) entry).getText();
                assertEquals(specs[j], items[i][j].getItemName(), text);
                // A text ending in ".name" is the bare message key, which means no text was found
                // for it.
                assertFalse(specs[j] + " has no name in Messages", text.endsWith(".name"));
                all.add(items[i][j]);
            }
        }
        // Only the non-separator specs are counted, because separators add no component to this
        // toolbar.
        String toolbar = Settings.getScoped("cinderella.toolbar.", kernel.getToolbarIdent("top"));
        int buttons = 0;
        for (String spec : toolbar.split(";")) {
            buttons += spec.trim().equals("null") ? 0 : 1;
        }
        BorderLayout layout = (BorderLayout) frame.getContentPane().getLayout();
        assertEquals(buttons, ((Toolbar) layout.getLayoutComponent("North")).getComponentCount());
        // the view's own toolbar: its action (Export View as PNG), the view's switches (axes,
        // grid, triangular grid, snap), Show All and the three geometries; new elements follow
        // the one chosen
        Toolbar own = (Toolbar) layout.getLayoutComponent("South");
        // Nine components: index 0 is the export action, 1 to 4 are the switches, 5 is Show All,
        // and 6 to 8 are the geometries, so index 7 is the second geometry.
        assertEquals(1 + 4 + 1 + 3, own.getComponentCount());
        ((RadioButton) own.getComponent(7)).select();
        assertSame(GeometryModel.HYPERBOLIC, kernel.geometryManager.getGeometry());
        // Euclidean is set back so that the entries below run on a Euclidean construction.
        kernel.geometryManager.geometryType.setValue(GeometryModel.EUCLIDEAN);

        // The count starts with the one view added above.
        int views = kernel.portManager.portCount();
        for (ModeItem item : all) {
            String name = item.getClass().getSimpleName();
            if (item instanceof Mode) {
                // as ModeChangeJob does when the mode is chosen
                ((Mode) item).clearSelection();
                ((Mode) item).showHelp(kernel);
                flush();
                ((Mode) item).reset();
            } else if (!MODAL.contains(name)) {
                ((Action) item).perform(port, false);
                flush();
                if (item instanceof OpenPort) {
                    // Each OpenPort adds exactly one view, and the new view is the last one.
                    assertEquals(name, ++views, kernel.portManager.portCount());
                    ViewPort view = kernel.portManager.getPort(views - 1);
                    // The item's class name carries the view's type, plus ".polar" when the view
                    // is polar.
                    assertEquals(item.getClassName(), "de.telnetec.actions.OpenPort."
                        + view.getClass().getSimpleName() + (view.isPolar() ? ".polar" : ""));
                }
            }
        }
        // One view at the start plus six opened by the entries gives seven.
        assertEquals("six views opened, two of them polar", 7, views);
    }

    /**
     * Menu entries actions.ChangeLocale(de) and actions.ChangeMenu(default), run as a menu runs
     * them: the first switches the language of the texts and keeps it in the settings, the second
     * reads the menu set again and gives the kernel the set's default mode.
     */
    @Test
    public void languageAndMenuSetEntriesSwitch() throws Exception {
        Dispatcher kernel = Dispatcher.getInstance("menuset");
        // The specs use the menu syntax: ";"-separated, with arguments in parentheses.
        ModeItem[] items = kernel.modeRegistry.loadModes(
            "actions.ChangeLocale(de);actions.ChangeMenu(default)", false);
        try {
            ((Action) items[0]).perform(null, false);
            flush();
            assertEquals("de", Messages.getLocale().toString());
            assertEquals("de", Settings.get("cinderella.locale"));
        } finally {
            Messages.setLocale(Messages.parseLocale("en"));
            Settings.set("cinderella.locale", "en");
        }
        // Select is set first, so the check below shows that ChangeMenu really put Move in its
        // place.
        kernel.primaryMode.setValue(kernel.modeRegistry.create("modes.Select()", null));
        ((Action) items[1]).perform(null, false);
        flush();
        assertEquals("de.telnetec.modes.Move", kernel.primaryMode.getValue().getClass().getName());
        assertEquals("default", Settings.get("cinderella.menuname"));
    }

    /**
     * The entry actions.Reset() clears an unchanged construction as a menu runs it.
     */
    @Test
    public void resetEntryClearsTheConstruction() throws Exception {
        Dispatcher kernel = Dispatcher.getInstance("reset");
        assertEquals(1, app.ui.FileIO.readProgram(kernel, "Geometry:=Euclidean;\n"
            + "(\"A\"):=FreePoint([0.0,0.0,1.0]);\n", true, new java.util.Hashtable()));
        // The construction is marked unchanged, which is the case this test covers.
        kernel.geometryManager.modified = false;
        assertNotNull(kernel.geometryManager.getElement("A"));
        ((Action) kernel.modeRegistry.loadAction("actions.Reset()")).perform(null, false);
        flush();
        assertNull(kernel.geometryManager.getElement("A"));
    }

    /** The Euclidean view's context menu (axes, grid, snap) reads in words. */
    @Test
    public void viewContextMenuReadsInWords() {
        Settings.load();
        JPopupMenu popup = new EuclideanPort().createPopupMenu(Dispatcher.getInstance("popup"));
        // At least the axes, grid and snap entries must be there.
        assertTrue(popup.getComponentCount() >= 3);
        for (Component c : popup.getComponents()) {
            // Every component is cast to JMenuItem, so a separator in this popup would fail the
            // test.
            assertFalse(((JMenuItem) c).getText(), ((JMenuItem) c).getText().endsWith(".name"));
        }
    }

    /** Waits until the job queue is idle and the event thread has run what was posted. */
    public static void flush() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        // The latch task is queued on the refresher behind the jobs already waiting.
        Dispatcher.refresher.enqueueTask(new BaseElement() {
            public void execute() {
                done.countDown();
            }

            public boolean isActive() {
                return true;
            }
        });
        // After ten seconds the test fails instead of hanging.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The empty task returns only after the events posted before it have run.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }
}
