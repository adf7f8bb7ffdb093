/*
 * Builds an AWT menu bar for a view port from menu definitions stored in the preferences. init
 * turns a menu name into arrays of mode objects for the modes, file, help and edit menus, and
 * optionally the toolbar, so it must run before getMenuBar or getModes read those arrays.
 * getMenuBar then adds fixed submenus whose radio and toggle items are bound to kernel settings
 * and Formatter fields. Outside classic mode it also adds recent-files, export, language and
 * menu-switching menus, whose actions each get the kernel and an argument string before their menu
 * item is created.
 */
package de.telnetec.controls;

import de.telnetec.Cindy;
import de.telnetec.actions.Action;
import de.telnetec.actions.ChangeLocale;
import de.telnetec.actions.ChangeMenu;
import de.telnetec.actions.EditAppearance;
import de.telnetec.actions.EditArrow;
import de.telnetec.actions.ExportPort;
import de.telnetec.actions.OpenConsole;
import de.telnetec.actions.OpenHardware;
import de.telnetec.actions.OpenPort;
import de.telnetec.geometry.Formatter;
import de.telnetec.geometry.Geometry;
import de.telnetec.ports.EuclideanPort;
import de.telnetec.ports.HyperbolicPort;
import de.telnetec.ports.SphericalPort;
import de.telnetec.ports.TextPort;
import de.telnetec.ports.ViewPort;
import de.telnetec.toolkit.RadioMenuItem;
import de.telnetec.toolkit.ToggleMenuItem;

import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * the menu builds the following menu-bar:
 * <ul>
 * <li>File</li>
 *   <ul>
 *   <li>...</li>
 *   <li>Recent Files</li>
 *   <li>Export</li>
 *     <ul>
 *     <li>...</li>
 *     </ul>
 *   </ul>
 * <li>Edit</li>
 *   <ul>
 *   <li>...</li>
 *   </ul>
 * <li>Modes</li>
 *   <ul>
 *   <li>...</li>
 *   </ul>
 * <li>Properties</li>
 *   <ul>
 *   <li>Labeled, Visibility ...</li>
 *   </ul>
 * <li>Geometry</li>
 *   <ul>
 *   <li>euclidean, hyperbolic ...</li>
 *   </ul>
 * <li>Windows</li>
 *   <ul>
 *   <li>...</li>
 *   </ul>
 * <li>Text Format</li>
 *   <ul>
 *   <li>Angle Format, Line Format ...</li>
 *   </ul>
 * <li>Languages</li>
 * <li>Menus</li>
 * <li>Help</li>
 *   <ul>
 *   <li>...</li>
 *   </ul>
 * </ul>
 */
public class ConfiguredMenu {
    /**
     * Logger for this class; getMenuString logs to it at fatal level when neither the named nor
     * the default menu definition exists.
     */
    static Category cat = Category.getInstance("cinderella.menu");
    private Cindy kernel;
    /**
     * init fills these four arrays; a null entry is rendered as a separator by
     * fillMenuWithModeObjects.
     */
    private ModeObject[] helpActions = null;
    private ModeObject[] fileActions = null;
    private ModeObject[] editActions = null;
    /**
     * Stays null unless the toolbar preference is enabled during an init call.
     */
    private ModeObject[] toolbar = null;
    /**
     * Each extension becomes the argument of one ExportPort item, in this order, in the Export
     * submenu.
     */
    private final String[] exportFormats = {".bmp", ".jpg", ".tga", ".png"};
    private ModeObject[] modes;
    /**
     * Holds the move-blocking toggle from the most recent getMenuBar call; each call replaces it.
     */
    private MenuItem block;

    /**
     * initialize the menubar with a Cindy kernel.
     */
    public ConfiguredMenu(Cindy kernel) {
        this.kernel = kernel;
    }

    /**
     * Each preference key is a prefix plus the menu name, so the name "classic" reads keys such as
     * "cinderella.file.menu.classic". Calling init again rebuilds the arrays, but menu bars that
     * were already built keep their old items.
     */
    public void init(String menuname) {
        if (Cindy.classic)
            menuname = "classic";
        modes = MenuConfiguration.getModesFromString(getMenuString("cinderella.menu.", menuname), kernel);

        fileActions = MenuConfiguration.getModesFromString(getMenuString("cinderella.file.menu.", menuname), kernel);

        helpActions = MenuConfiguration.getModesFromString(getMenuString("cinderella.help.menu.", menuname), kernel);

        editActions = MenuConfiguration.getModesFromString(getMenuString("cinderella.edit.menu.", menuname), kernel);

        // When the toolbar is disabled, the toolbar field keeps its previous value, which is null
        // until a first enabled init.
        if (Cindy.getPreferences().getBoolean("cinderella.toolbar.enabled"))
            toolbar = MenuConfiguration.getModesFromString(getMenuString("cinderella.toolbar.", menuname), kernel);
    }

    /**
     * Tries basename + menuname first, then basename + "default". If both are missing, it logs a
     * fatal message and returns null, which init passes straight on to getModesFromString.
     */
    private String getMenuString(String basename, String menuname) {
        String string = Cindy.getPreferences().getString(basename.concat(menuname));
        if (string == null)
            string = Cindy.getPreferences().getString(basename.concat("default"));
        if (string == null)
            cat.fatal("no default menu for ".concat(basename));
        return string;
    }

    public ModeObject[] getDefaultToolbar() {
        return toolbar;
    }

    /**
     * Builds a new menu bar on every call, and its items act on the given port. The order of the
     * jmb.add calls sets the bar order: File, Edit, Modes, Properties, Geometry, Windows, Text
     * Format, Languages, Menus, and then the help menu.
     */
    public MenuBar getMenuBar(ViewPort port) {

        /** the menubar to be returned */
        MenuBar jmb = new MenuBar();

        Menu file = new Menu(Intl.getMenuname("file"));
        Menu mode = new Menu(Intl.getMenuname("modes"));
        Menu edit = new Menu(Intl.getMenuname("edit"));
        Menu help = new Menu(Intl.getMenuname("help"));
        // The File menu is filled first because insertRecentMenu and insertExportMenu find their
        // positions by searching it for the Load and DumpAs items.
        fillMenuWithModeObjects(file, fileActions, port);
        if (!Cindy.classic) {
            insertRecentMenu(file);
        }
        if (!Cindy.classic) {
            insertExportMenu(file, port);
        }
        fillMenuWithModeObjects(edit, editActions, port);
        fillMenuWithModeObjects(help, helpActions, port);

        Menu geometry = null;

        if (Cindy.getPreferences().getBoolean("cinderella.geometry.available")) {
            geometry = new Menu(Intl.getMenuname("geometry"));
            // All three items are bound to the same kernel.geometry value, so they act as one
            // radio group.
            geometry.add(new RadioMenuItem(kernel.geometry, Geometry.euclidean));
            geometry.add(new RadioMenuItem(kernel.geometry, Geometry.hyperbolic));
            geometry.add(new RadioMenuItem(kernel.geometry, Geometry.elliptic));
        }

        Menu ports = new Menu(Intl.getMenuname("windows"));

        // Each window type has its own availability preference, and the Windows menu is added to
        // the bar only if at least one item was added.
        if (Cindy.getPreferences().getBoolean("cinderella.views.euclidean.available")) {
            ports.add((new OpenPort(kernel, EuclideanPort.class)).getMenuItem(port));
        }
        if (Cindy.getPreferences().getBoolean("cinderella.views.hyperbolic.available")) {
            ports.add((new OpenPort(kernel, HyperbolicPort.class)).getMenuItem(port));
        }
        if (Cindy.getPreferences().getBoolean("cinderella.views.spherical.available")) {
            ports.add((new OpenPort(kernel, SphericalPort.class)).getMenuItem(port));
        }
        if (Cindy.getPreferences().getBoolean("cinderella.views.euclidean.polar.available")) {
            // The extra true argument asks OpenPort for a polar variant of the same port class.
            ports.add((new OpenPort(kernel, EuclideanPort.class, true)).getMenuItem(port));
        }
        if (Cindy.getPreferences().getBoolean("cinderella.views.spherical.polar.available")) {
            ports.add((new OpenPort(kernel, SphericalPort.class, true)).getMenuItem(port));
        }
        if (Cindy.getPreferences().getBoolean("cinderella.views.text.available")) {
            ports.add((new OpenPort(kernel, TextPort.class)).getMenuItem(port));
        }
        if (Cindy.getPreferences().getBoolean("cinderella.views.console.available")) {
            ports.add(new OpenConsole(kernel).getMenuItem(port));
        }
        if (Cindy.getPreferences().getBoolean("cinderella.views.hardware.available")) {
            ports.add(new OpenHardware(kernel).getMenuItem(port));
        }

        // One table is created per menu bar and passed to every getRadioMenuItem call for this
        // bar.
        Hashtable categories = new Hashtable();

        for (int i = 0; i < getModes().length; i++) {
            ModeObject modeobject = getModes()[i];
            MenuItem item;
            // Null mode objects and modes that return no radio item are skipped, so unlike the
            // File, Edit and Help menus this menu gets no separators.
            if (modeobject!=null && (item = modeobject.getRadioMenuItem(categories, port)) != null) {
                mode.add(item);
            }
        }

        Menu format, sub, subsub;

        // With the full format menu, Text Format becomes its own top-level menu. Otherwise only
        // the distance submenu is built, and it is placed inside Properties further down.
        if (Cindy.getPreferences().getBoolean("cinderella.fullformatmenu")) {
            format = new Menu(Intl.getMenuname("textFormat"));
            sub = new Menu(Intl.getMenuname("angleFormat"));
            sub.add(new RadioMenuItem(Formatter.angleFormat, 0));
            sub.add(new RadioMenuItem(Formatter.angleFormat, 1));
            sub.add(new RadioMenuItem(Formatter.angleFormat, 2));
            format.add(sub);

            sub = createDistanceMenu();
            format.add(sub);

            sub = new Menu(Intl.getMenuname("lineFormat"));
            sub.add(new RadioMenuItem(Formatter.lineFormat, 1));
            sub.add(new RadioMenuItem(Formatter.lineFormat, 2));
            sub.add(new RadioMenuItem(Formatter.lineFormat, 0));
            format.add(sub);

            sub = new Menu(Intl.getMenuname("pointFormat"));
            sub.add(new RadioMenuItem(Formatter.pointFormat, 0));
            sub.add(new RadioMenuItem(Formatter.pointFormat, 1));
            format.add(sub);

            sub = new Menu(Intl.getMenuname("circleFormat"));
            sub.add(new RadioMenuItem(Formatter.circleFormat, 0));
            sub.add(new RadioMenuItem(Formatter.circleFormat, 1));
            format.add(sub);
        } else {
            format = createDistanceMenu();
        }

        Menu m = new Menu(Intl.getMenuname("properties"));
        m.add(new ToggleMenuItem(kernel.defaults.labeled));
        sub = new Menu(Intl.getMenuname("visibility"));
        sub.add(new RadioMenuItem(kernel.defaults.visibility, 9));
        sub.add(new RadioMenuItem(kernel.defaults.visibility, 5));
        sub.add(new RadioMenuItem(kernel.defaults.visibility, 0));
        m.add(sub);
        sub = new Menu(Intl.getMenuname("size"));
        subsub = new Menu(Intl.getMenuname("points"));
        subsub.add(new RadioMenuItem(kernel.defaults.pointSize, 8));
        subsub.add(new RadioMenuItem(kernel.defaults.pointSize, 5));
        subsub.add(new RadioMenuItem(kernel.defaults.pointSize, 3));
        subsub.add(new RadioMenuItem(kernel.defaults.pointSize, 0));
        sub.add(subsub);
        subsub = new Menu(Intl.getMenuname("lines"));
        subsub.add(new RadioMenuItem(kernel.defaults.lineSize, 3));
        subsub.add(new RadioMenuItem(kernel.defaults.lineSize, 2));
        subsub.add(new RadioMenuItem(kernel.defaults.lineSize, 1));
        subsub.add(new RadioMenuItem(kernel.defaults.lineSize, 0));
        sub.add(subsub);

        m.add(sub);

        sub = new Menu(Intl.getMenuname("clip"));
        sub.add(new RadioMenuItem(kernel.defaults.clipping, 0));
        sub.add(new RadioMenuItem(kernel.defaults.clipping, 2));
        m.add(sub);

        // Puts the distance-format submenu here only in the short-format case, matching the
        // top-level placement tested again before the Geometry and Windows menus.
        if (!Cindy.getPreferences().getBoolean("cinderella.fullformatmenu"))
            m.add(format);

        EditAppearance ea = new EditAppearance();
        ea.setKernel(kernel);
        m.add(ea.getMenuItem(port));
        EditArrow eA = new EditArrow();
        eA.setKernel(kernel);
        
        m.add(eA.getMenuItem(port));
        // The toggle is bound to kernel.program.moveBlocking and is kept in the block field as
        // well as added to Properties.
        block = new ToggleMenuItem(kernel.program.moveBlocking);
        m.add(block);
        jmb.add(file);
        jmb.add(edit);
        jmb.add(mode);
        jmb.add(m);
        if (Cindy.getPreferences().getBoolean("cinderella.geometry.available")) {
            jmb.add(geometry);
        }
        if (ports.getItemCount() > 0)
            jmb.add(ports);
        if (Cindy.getPreferences().getBoolean("cinderella.fullformatmenu")) {
            jmb.add(format);
        }

        if (!Cindy.classic) {
            this.createLanguageMenu(port, jmb);
        }
        if (!Cindy.classic) {
            this.createMenuMenu(port, jmb);
        }

        // Installed with setHelpMenu rather than add, so AWT treats it as the bar's help menu.
        jmb.setHelpMenu(help);
        return jmb;
    }

    /**
     * Reads a comma-separated list of locale names. The exact value "en" means no menu is built,
     * and the current locale is left out. For example, "en,de,fr" under locale "de" yields items
     * for en and fr, each being a ChangeLocale action with that name as its argument.
     */
    private void createLanguageMenu(ViewPort port, MenuBar jmb) {
        String languages = Cindy.getPreferences().getString("cinderella.languages");
        if ("en".equals(languages))
            return;
        Menu lang = new Menu(Intl.getMenuname("languages"));
        StringTokenizer st = new StringTokenizer(languages, ",");
        while (st.hasMoreTokens()) {
            String s = st.nextToken();
            if (s.equals(Intl.getLocale().toString()))
                continue;
            Action loc = new ChangeLocale();
            loc.setKernel(kernel);
            loc.setArgument(s);
            lang.add(loc.getMenuItem(port));
        }
        jmb.add(lang);
    }

    /**
     * Makes two passes over the preference keys. The first collects prefixes of keys ending in
     * ".menu.all", so "cinderella.file.menu.all" gives "cinderella.file.menu". The second takes
     * every key that contains ".menu." and starts with such a prefix, and keeps the text after the
     * prefix and its dot, so "cinderella.file.menu.classic" gives "classic". Names are collected
     * without duplicates in enumeration order, and each becomes a ChangeMenu item.
     */
    private void createMenuMenu(ViewPort port, MenuBar jmb) {
        Menu menus = new Menu(Intl.getMenuname("menus"));
        Enumeration en = Cindy.getPreferences().getProperties().propertyNames();
        Hashtable possibleMenus = new Hashtable(10);
        Vector menuEntries = new Vector();

        while (en.hasMoreElements()) {
            String s = (String) en.nextElement();
            if (s.endsWith(".menu.all")) {
                // The Hashtable serves only as a set of prefixes; the empty-string values are
                // never read.
                possibleMenus.put(s.substring(0, s.lastIndexOf(".")), "");
            }
        }

        en = Cindy.getPreferences().getProperties().propertyNames();
        while (en.hasMoreElements()) {
            String s = (String) en.nextElement();
            if (s.indexOf(".menu.") > -1) {
                Enumeration en1 = possibleMenus.keys();
                while (en1.hasMoreElements()) {
                    String s1 = (String) en1.nextElement();
                    if (s.startsWith(s1)) {
                        String menuEntryName = s.substring(s1.length() + 1);
                        if (!menuEntries.contains(menuEntryName)) {
                            menuEntries.addElement(menuEntryName);
                        }
                    }
                }
            }
        }
        for (int i = 0; i < menuEntries.size(); i++) {
            String s = (String) menuEntries.elementAt(i);
            Action changeMenus = new ChangeMenu();
            changeMenus.setKernel(kernel);
            changeMenus.setArgument(s);
            menus.add(changeMenus.getMenuItem(port));
        }
        jmb.add(menus);
    }

    private void insertExportMenu(Menu file, ViewPort port) {
        Menu export = new Menu(Intl.getMenuname("export"));
        // Export goes directly after the DumpAs item, found by its localized mode name.
        int saveAsPosition = MenuConfiguration.getMenuIndexForName(file,
                Intl.getModename("de.telnetec.actions.DumpAs"));
        file.insert(export, saveAsPosition + 1);
        createExportMenu(export, port);
    }

    private void createExportMenu(Menu export, ViewPort port) {
        for (int i = 0; i < exportFormats.length; i++) {
            String type = exportFormats[i];

            ExportPort current = new ExportPort();
            current.setArgument(type);
            current.setKernel(kernel);
            MenuItem mi = current.getMenuItem(port);
            export.add(mi);
        }
    }

    /**
     * Returns a new distance-format submenu on each call; getMenuBar calls it in both format
     * branches.
     */
    private Menu createDistanceMenu() {
        Menu sub  = new Menu(Intl.getMenuname("distanceFormat"));

        sub.add(new RadioMenuItem(Formatter.distanceFormat, 0));
        sub.add(new RadioMenuItem(Formatter.distanceFormat, 1));
        sub.add(new RadioMenuItem(Formatter.distanceFormat, 2));
        sub.add(new RadioMenuItem(Formatter.distanceFormat, 3));

        return sub;
    }

    private void insertRecentMenu(Menu file) {
        Menu recent = new Menu(Intl.getMenuname("recentFiles"));
        // Recent Files goes directly after the Load item, found by its localized mode name.
        int openPosition = MenuConfiguration.getMenuIndexForName(file, Intl.getModename("de.telnetec.actions.Load"));
        file.insert(recent, openPosition + 1);
        createRecentFilesMenu(recent);
    }

    /**
     * Items are added from the last vector element to the first, so they appear in reverse vector
     * order. Each label shows only the file name, while the listener keeps the full File.
     */
    public void createRecentFilesMenu(Menu file) {
        Vector f = FileOps.recentfiles.getFiles();
        for (int i = f.size() - 1; i >= 0; --i) {
            // Declared final so the anonymous listener can capture it; each item therefore loads
            // its own file.
            final File aFile = (File)f.elementAt(i);
            MenuItem mi = new MenuItem(aFile.getName());
            file.add(mi);
            mi.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Loads only when saveBefore returns 1; any other result leaves the current
                    // program in place.
                    if (FileOps.saveBefore("load", kernel) == 1) {
                        FileOps.load(kernel, aFile);
                    }
                }
            });
        }
    }

    /**
     * Adds one menu item per mode object, and a separator where the array holds null.
     */
    public static void fillMenuWithModeObjects(Menu menu, ModeObject[] modeobjects, ViewPort port) {
        for (int i = 0; i < modeobjects.length; i++) {
            if (modeobjects[i] != null) {
                menu.add(modeobjects[i].getMenuItem(port));
            } else {
                menu.addSeparator();
            }
        }
    }

    /**
     * Returns the array filled by the latest init call, or null before any call.
     */
    public ModeObject[] getModes() {
        return modes;
    }

}
