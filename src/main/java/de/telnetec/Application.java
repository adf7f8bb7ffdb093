package de.telnetec;

import app.ui.ApplicationWindow;
import app.ui.BaseJob;
import app.ui.BooleanType;
import app.ui.Button;
import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.FileIO;
import app.ui.Fonts;
import app.ui.Messages;
import app.ui.ModeItem;
import app.ui.PlatformInfo;
import app.ui.PortFrame;
import app.ui.Settings;
import app.ui.Toolbar;
import app.ui.WidgetListener;
import app.ui.Widgets;

import de.telnetec.actions.Action;
import de.telnetec.actions.Load;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.EuclideanPort;
import de.telnetec.ports.ViewPort;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * The desktop program: its windows are kept by the Registry. The kernels tell it when the user
 * interface must follow a change (language, toolbar, modes, custom actions) and hand it the views
 * a construction file brings. An applet has no Application: getInstance then returns null.
 */
public class Application {

    /**
     * Whether the toolbar of a construction is saved with it: true when custom toolbars are
     * enabled (setting cinderella.toolbar.enabled).
     */
    public static final CommandKey TOOLBAR_OPTION = new BooleanType(0, 0, 0, 298);

    /**
     * Set by the constructor; the last Application made is the one returned.
     */
    private static Application instance;

    final Registry registry;

    /**
     * Becomes the instance getInstance returns; its windows are kept by the given registry.
     */
    Application(Registry registry) {
        this.registry = registry;
        instance = this;
        // a file read into a kernel brought custom actions (Dispatcher.refreshState): the
        // toolbars list them
        Widgets.registerWidget(new WidgetListener() {
            public void refresh() {
                refreshUi();
            }
        });
    }

    /**
     * Starts the desktop program: reads the settings, sets the language, detects the platform,
     * loads the fonts of the settings (also as the Swing defaults) and opens the main window, a
     * Euclidean view of a new kernel with its toolbar and menus, and the kernel's command server
     * when the setting cinderella.socket.port names a port. The job queue
     * (Dispatcher.jobQueue) runs from the first use of the kernel class on. A file named as the
     * first argument is loaded into the kernel, after the window opened.
     */
    public static void main(String[] args) {
        // Settings come first: locale, fonts and the menus below read them.
        Settings.load();
        Messages.setLocale(Messages.parseLocale(Settings.get("cinderella.locale", "")));
        PlatformInfo.detectPlatform();
        Fonts.load();
        // After Fonts.load, as the installer does nothing while the dialog font is null.
        Widgets.installUiDefaults();
        Application application = new Application(new Registry());
        final Dispatcher kernel = new Dispatcher();
        kernel.startServer();
        application.addPort(new EuclideanPort(), kernel);
        if (args.length > 0) {
            final File file = new File(args[0]);
            // Posted after the jobs addPort posts, so the load follows the window's opening.
            Dispatcher.jobQueue.post(new BaseJob() {
                public void execute() {
                    FileIO.loadFile(kernel, file);
                }
            });
        }
    }

    /**
     * @return the desktop program, or null when none was made (in an applet)
     */
    public static Application getInstance() {
        return instance;
    }

    /**
     * @return the main frame, the owner of the program's dialogs
     */
    public static Frame getMainFrame() {
        return app.ui.Application.getMainFrame();
    }

    /**
     * Builds the menus and toolbars of all windows anew, after the language, the menu set or the
     * toolbar of a kernel changed.
     */
    public void refreshUi() {
        registry.reload();
    }

    /**
     * A mode of the kernel was set other than by its buttons: the windows show it.
     */
    public void modeChanged(Dispatcher kernel) {
        registry.updateAll();
    }

    /**
     * The custom action scripts changed: the menus that list them are built anew.
     */
    public void updateCustomActions() {
        registry.reload();
    }

    /**
     * Opens a window for a view of the kernel (a view a construction file brings, or the first
     * view of a new kernel) showing the kernel's elements, with the toolbars and menus of the
     * kernel. A kernel shown for the first time reads its menus (setting cinderella.menuname) and
     * gets its default modes. A view that a file being read into the kernel brings takes the
     * window of a view the kernel showed before, in its place (Dispatcher.replacedPorts).
     */
    public void addPort(ViewPort port, Dispatcher kernel) {
        ApplicationWindow shown = null;
        // Entries are removed as they are tried; those without a window are dropped, and the rest
        // stay for later views.
        while (shown == null && kernel.replacedPorts != null && !kernel.replacedPorts.isEmpty()) {
            Object old = kernel.replacedPorts.remove(0);
            for (Enumeration e = registry.windows.elements(); e.hasMoreElements();) {
                ApplicationWindow window = (ApplicationWindow) e.nextElement();
                if (window.getDocument() == old)
                    shown = window;
            }
        }
        if (shown != null)
            kernel.closePort(shown.getDocument());
        port.initWith(kernel);
        port.attachContext(kernel);
        kernel.addPort(port);
        kernel.renderElementsTo(port);
        port.createInputListener(kernel);
        port.addDockingStrategy(kernel);
        if (shown != null) {
            PortFrame frame = (PortFrame) shown.getFrame();
            port.setFrame(frame);
            // Removed by the old document before setDocument replaces it, else the old view could
            // no longer be found.
            frame.getContentPane().remove(shown.getDocument());
            frame.addComponent("Center", port);
            shown.setDocument(port);
            frame.validate();
            // The reused window keeps its toolbars, menus and size; no opening job is posted.
            return;
        }
        PortFrame frame = new PortFrame(port.buildTitle(kernel.getFileName()));
        // the kernel retitles the frames of its views (PortCollection.setTitle) after a load or save
        port.setFrame(frame);
        frame.addComponent("Center", port);
        ApplicationWindow window = new ApplicationWindow();
        window.setEditor(kernel);
        window.setDocument(port);
        window.setFrame(frame);
        // No mode menu yet means the kernel is shown for the first time.
        if (kernel.menuItems == null) {
            String menuname = Settings.get("cinderella.menuname", "default");
            kernel.loadMenus(false, menuname);
            Dispatcher.jobQueue.post(new DefaultModesJob(registry, kernel, menuname));
        }
        // Before pack, so the packed size includes the toolbars.
        buildControls(window);
        frame.pack();
        Dispatcher.jobQueue.post(new WindowOpenJob(registry, window));
    }

    /**
     * Puts the toolbars and the menu bar of the window's kernel into the window, in place of those
     * it had. The toolbar holds the modes and actions of the setting
     * cinderella.toolbar.&lt;ident&gt; for the kernel's toolbar ident "top", the view's toolbar
     * those of its view (ViewPort.setupToolbar); the menus are the kernel's file, edit, mode and
     * help items.
     */
    static void buildControls(ApplicationWindow window) {
        Dispatcher kernel = window.getEditor();
        ViewPort port = window.getDocument();
        Container pane = ((PortFrame) window.getFrame()).getContentPane();
        // Only the toolbars are taken out; the view in the centre stays.
        Component[] old = pane.getComponents();
        for (int i = 0; i < old.length; i++) {
            if (old[i] instanceof Toolbar)
                pane.remove(old[i]);
        }
        // Both toolbars take the view's width and the height their buttons need at that width.
        int width = port.getPreferredSize().width;
        pane.add(createToolbar(kernel, kernel.getToolbarIdent("top"), width), "North");
        // the view's own toolbar below it: the actions of the file menu that the setting
        // cinderella.<view name>.toolbar names, the view's switches and the choice of the geometry
        Action[] actions = actionsOf(kernel.fileMenuItems);
        Toolbar own = new Toolbar(kernel.getToolbarIdent("bottom"), actions);
        port.setupToolbar(own, actions, kernel);
        own.setPreferredSize(new Dimension(width, own.computeHeight(width)));
        pane.add(own, "South");

        JMenuBar bar = new JMenuBar();
        bar.add(createMenu("file", kernel.fileMenuItems, kernel, port));
        bar.add(createMenu("edit", kernel.editMenuItems, kernel, port));
        bar.add(createMenu("modes", kernel.menuItems, kernel, port));
        bar.add(createMenu("help", kernel.helpMenuItems, kernel, port));
        // The menu bar is replaced as a whole.
        window.getFrame().setJMenuBar(bar);
    }

    /**
     * A toolbar with a button for each mode and action of the setting cinderella.toolbar.ident
     * (a null entry leaves a gap) and for each custom action of the kernel; its popup menu offers
     * the actions among them.
     */
    private static Toolbar createToolbar(Dispatcher kernel, String ident, int width) {
        // a "magic." ident (magic.graphalgorithm) names no setting: the graph algorithm of the
        // kernel lists its tools
        String spec = ident != null && ident.startsWith("magic.") && kernel.getVisage() != null
            ? kernel.getVisage().getActionString() : Settings.getScoped("cinderella.toolbar.", ident);
        // the custom actions of the construction (its customActionScripts) follow, after a gap
        String macros = kernel.getMacroScripts();
        // A "null" entry between them leaves the gap: spec "a;b" with macros "m" gives
        // "a;b;null;m".
        ModeItem[] items = kernel.modeRegistry.loadModes(macros.length() == 0 ? spec : spec + ";null;" + macros, true);
        Toolbar toolbar = new Toolbar(ident, actionsOf(items));
        for (int i = 0; i < items.length; i++) {
            // A null item (a gap) gives no button.
            Button button = items[i] == null ? null : items[i].buildMenuItem(true);
            if (button != null)
                toolbar.add((Component) button);
        }
        toolbar.setPreferredSize(new Dimension(width, toolbar.computeHeight(width)));
        return toolbar;
    }

    /** the actions among the items, without the modes and gaps */
    private static Action[] actionsOf(ModeItem[] items) {
        Vector actions = new Vector();
        for (int i = 0; i < items.length; i++) {
            if (items[i] instanceof Action)
                actions.addElement(items[i]);
        }
        // Sized to the list, so toArray fills this array.
        return (Action[]) actions.toArray(new Action[actions.size()]);
    }

    /**
     * A menu titled by the message key name.menu, with an item for each mode or action (a null
     * entry is a separator).
     */
    private static JMenu createMenu(String name, ModeItem[] items, Dispatcher kernel, ViewPort port) {
        JMenu menu = new JMenu(Messages.menuLabel(name));
        // an entry named "Family/Entry" goes into the family's submenu (ModeItem.addToMenu)
        Hashtable submenus = new Hashtable();
        // A null item list gives an empty menu.
        for (int i = 0; items != null && i < items.length; i++) {
            if (items[i] == null) {
                menu.addSeparator();
                continue;
            }
            String path = items[i].addToMenu(submenus, port);
            JMenu submenu = (JMenu) submenus.get(path);
            // An item without a family is taken from its submenu into this menu; adding it moves
            // it out of that submenu.
            if (path.equals("none"))
                menu.add(submenu.getItem(submenu.getItemCount() - 1));
            else if (submenu.getItemCount() == 1)
                menu.add(submenu);
            // the recently used files follow File > Open...
            if (items[i] instanceof Load)
                menu.add(createRecentMenu((Load) items[i]));
        }
        return menu;
    }

    /**
     * The submenu of the recently used files (App.recentFiles), the latest first; choosing one
     * opens it as File &gt; Open... opens the file its dialog gives.
     */
    private static JMenu createRecentMenu(final Load load) {
        JMenu menu = new JMenu(Messages.menuLabel("recentFiles"));
        Vector files = App.recentFiles.getFiles();
        // Backwards, as the list keeps the latest last; the menu shows the list as it was when
        // built.
        for (int i = files.size() - 1; i >= 0; i--) {
            final File file = (File) files.elementAt(i);
            JMenuItem item = new JMenuItem(file.getName());
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The load runs as a job of the kernel's queue, not in the listener.
                    Dispatcher.jobQueue.post(new BaseJob() {
                        public void execute() {
                            load.open(file);
                        }
                    });
                }
            });
            menu.add(item);
        }
        return menu;
    }

    /**
     * The values the kernels ask of the program; only TOOLBAR_OPTION is known.
     */
    public Object getCustomValue(CommandKey key, ValueFormat context) throws CommandException {
        // Compared by identity; any other key throws.
        if (key == TOOLBAR_OPTION)
            return Boolean.valueOf(Settings.getBoolean("cinderella.toolbar.enabled"));
        throw new CommandException(this, key, context);
    }
}
