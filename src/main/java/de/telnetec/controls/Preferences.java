package de.telnetec.controls;

import de.telnetec.toolkit.OS;
import de.telnetec.toolkit.RecentFiles;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Properties;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Category;

public class Preferences implements ActionListener {

    static final Category cat = Category.getInstance("cinderella.preferences");
    private Hashtable fonts = new Hashtable();
    private Properties props;
    private Properties defaults;
    private Properties network;
    private Properties user = new Properties();
    private String networkFile;
    private String defaultsFile;
    private String defaultsPath;
    private String networkPath;
    private String userPath;
    private String userFile;
    public static boolean isApplet = false;
    public static boolean initializedAppletDetection = false;

    public String getString(String key) {
        return props.getProperty(key);
    }

    public String getString(String key, String def) {
        String tmps = getString(key);
        if (tmps == null) {
            return def;
        }
        return tmps;
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int def) {
        cat.debug(key);
        try {
            String s = getString(key);
            return Integer.valueOf(s).intValue();
        } catch (Exception exc) { // value may be written as a double; truncate it
            return (int) getDouble(key, def);
        }
    }

    public double getDouble(String key, double def) {
        try {
            String s = getString(key);
            if (s == null) {
                return def;
            }
            return Double.valueOf(s).doubleValue();
        } catch (Exception exc) {
            return def;
        }
    }

    public Color getColor(String key, Color def) {
        try {
            String s = getString(key);
            if (s == null || s.indexOf(',') == -1) {
                return def;
            }
            String r = s.substring(0, s.indexOf(','));
            String g = s.substring(s.indexOf(',') + 1, s.lastIndexOf(','));
            String b = s.substring(s.lastIndexOf(',') + 1);
            try {
                int red = Integer.valueOf(r).intValue();
                int green = Integer.valueOf(g).intValue();
                int blue = Integer.valueOf(b).intValue();
                return new Color(red, green, blue);
            } catch (Exception exc) {
                try {
                    double red = Double.valueOf(r).doubleValue();
                    double green = Double.valueOf(g).doubleValue();
                    double blue = Double.valueOf(b).doubleValue();
                    return new Color((float) red, (float) green, (float) blue);
                } catch (Exception exc2) {
                }
            }
            return def;
        } catch (Exception exc) {
            return def;
        }
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        String s = getString(key);
        if (s == null) {
            int lastPoint = key.lastIndexOf(".");
            if (lastPoint == -1) {
                lastPoint = 0;
            }
            s = getString(key.substring(0, lastPoint + 1) + "no" + key.substring(lastPoint + 1));
            if (s == null) {
                return def;
            } else {
                return !boolTrue(s);
            }
        } else {
            return boolTrue(s);
        }
    }

    private boolean boolTrue(String s) {
        s = s.toLowerCase();
        if (s.startsWith("f") || s.startsWith("n")) {
            return false;
        }
        if (s.startsWith("y") || s.startsWith("t") || s.startsWith("o") || s.startsWith("j")) {
            return true;
        }
        if (Double.valueOf(s).doubleValue() != 0) {
            return true;
        }
        return false;
    }

    public Font getFont(String key) {
        cat.debug("get Font " + key);
        Font f = (Font) fonts.get(key);
        if (f != null) {
            return f;
        }
        cat.info("create Font " + key);
        f = new Font(
                getString(key + ".name", "sansserif"),
                (this.getBoolean(key + ".bold") ? Font.BOLD : 0)
                | (this.getBoolean(key + ".italic") ? Font.ITALIC : 0),
                this.getInt(key + ".size", 14));
        cat.debug("font returned is " + f);
        fonts.put(key, f);
        return f;
    }

    public Preferences(String basename) {
        loadSystemDefaults(basename);
    }

    private void loadSystemDefaults(String basename) {

        boolean isSecurityEnabled = !isApplet();

        BasicConfigurator.configure();

        if (isSecurityEnabled) {
            Properties sysprops = System.getProperties();
            this.props = sysprops;
            cat.debug("loaded System properties");
            this.defaultsPath = getInstallDir();
            this.defaultsFile = basename.concat(".properties");
            this.defaults = new Properties(props);
            load(defaults, defaultsPath, defaultsFile);
            this.props = defaults;
            cat.info("loaded default properties");
            this.networkPath = getInstallDir();
            this.networkFile = basename.concat("-global.properties");
            this.network = new Properties(defaults);
            load(network, networkPath, networkFile);
            this.props = network;
            cat.info("loaded network properties");
            // the settings the program sets (such as the recent files) over them, kept in the
            // user's home directory by writeUserPreferences
            this.userPath = System.getProperty("user.home");
            this.userFile = ".geometry-".concat(basename).concat(".properties");
            this.user = new Properties(network);
            load(user, userPath, userFile);
            this.props = user;
        } else {
            this.defaults = new Properties();
            this.network = defaults;
            this.user = network;
            this.props = user;
        }

    }

    public String getInstallDir() {
        cat.info("Installdir");
        String installdir = getString("lax.root.install.dir");
        if (installdir == null) {
            installdir = ".";
        }
        File f = new File(installdir);
        cat.info("Absolute Path:".concat(f.getAbsolutePath()));
        return f.getAbsolutePath();
    }

    void load(Properties props, String path, String file) {

        File f = new File(path, file);

        if (f.canRead()) {
            try {
                props.load(new BufferedInputStream(new FileInputStream(f)));
            } catch (Exception exc) {
                cat.warn("Cannot load properties from " + file + " in " + path, exc);
            }
        } else if (path != null) {
            // try the Library directory, or Contents/Resources on Mac OS X
            String filesep = System.getProperty("file.separator");
            String library = OS.macosx ? "Contents".concat(filesep).concat("Resources") : "Library";
            String libpathname = path.concat(filesep).concat(library);
            f = new File(libpathname, file);
            if (f.canRead()) {
                try {
                    props.load(new BufferedInputStream(new FileInputStream(f)));
                } catch (Exception exc) {
                    cat.warn("Cannot load properties from " + file + " in " + libpathname, exc);
                }
            } else {
                cat.warn("Property file " + file + " in " + libpathname + " not readable");
            }
        }

    }

    public void readAppletProperties(Applet a) {
        this.setApplet(true);
        int i = 0;
        String s;
        while ((s = a.getParameter("pref" + i)) != null) {
            if (s.indexOf('=') == -1) {
                return;
            }
            String key = s.substring(0, s.indexOf('='));
            String val = s.substring(s.indexOf('=') + 1);
            user.put(key, val);
            if (s.indexOf("font") != -1) {
                fonts.clear();
            }
            i++;
        }
    }

    public Properties getProperties() {
        return props;
    }

    public void writeUserPreferences() throws FileNotFoundException {
        File outf = new File(this.userPath, this.userFile);
        cat.info("trying to write to " + userFile + " in " + userPath);
        OutputStream outs = new BufferedOutputStream(new FileOutputStream(outf));
        store(user, outs);
    }

    /**Try to find a way to write out the properties
     * This might be store, save, something we don't know
     * Store is preferred
     */

    private static void store(Properties target, OutputStream outs) {
        Method m = null;
        try {
            m = target.getClass().getMethod("store", new Class[]{OutputStream.class, String.class});
            cat.debug("using store");
        } catch (NoSuchMethodException storeMissing) {
            try {
                m = target.getClass().getMethod("save", new Class[]{OutputStream.class, String.class});
                cat.debug("using save");
            } catch (NoSuchMethodException saveMissing) {
                saveMissing.printStackTrace(System.err);
            } catch (SecurityException saveDenied) {
                saveDenied.printStackTrace(System.err);
            }
        } catch (SecurityException storeDenied) {
            storeDenied.printStackTrace(System.err);
        }
        if (m != null) {
            try {
                m.invoke(target, new Object[]{outs, "Saved User Preferences - do not edit"});
            } catch (Exception e) {
                // could be IllegalArgument, InvocationTarget, Illegal Access
                e.printStackTrace(System.err);
            }
        }
    }

    public void setDefault(String key, String def) {
        removeAndPut(defaults, key, def);
    }

    public Rectangle getRectangle(String prefix) {
        int x = getInt(prefix.concat(".x"));
        int y = getInt(prefix.concat(".y"));
        int w = getInt(prefix.concat(".w"));
        int h = getInt(prefix.concat(".h"));
        if (w <= 0 || h <= 0) {
            return null;
        }
        Rectangle rectangle = new Rectangle(x, y, w, h);
        cat.debug(rectangle);
        return rectangle;
    }

    public void setUserDefault(String prefix, Rectangle bounds) {
        putRectangle(user, prefix, bounds);
    }

    public void setUserDefault(String prefix, boolean b) {
        this.put(user, prefix, b);
    }

    public void setUserDefault(String prefix, String s) {
        removeAndPut(user, prefix, s);
    }

    private void put(Properties properties, String key, boolean b) {
        removeAndPut(properties, key, b ? "true" : "false");
    }

    private void putRectangle(Properties user, String prefix, Rectangle bounds) {
        cat.debug(bounds);
        removeAndPut(user, prefix.concat(".x"), string(bounds.x));
        removeAndPut(user, prefix.concat(".y"), string(bounds.y));
        removeAndPut(user, prefix.concat(".w"), string(bounds.width));
        removeAndPut(user, prefix.concat(".h"), string(bounds.height));
    }

    private void removeAndPut(Properties user, String key, String value) {
        user.remove(key);
        user.put(key, value);
    }

    private String string(int x) {
        return (new Integer(x)).toString();
    }

    public RecentFiles getRecentFiles(int maxNumber) {
        RecentFiles rf = new RecentFiles(maxNumber);
        for (int i = 0; i < maxNumber; i++) {
            String si = (new Integer(i)).toString();
            String path = getString("recentfile.".concat(si));
            if (path != null) {
                rf.addFile(path);
            }
        }
        return rf;
    }

    public void putRecentFile(int i, File file) {
        String si = (new Integer(i)).toString();
        String pathkey = "recentfile.".concat(si);
        setUserDefault(pathkey, file.getAbsolutePath());
    }

    public void actionPerformed(ActionEvent e) {
    }

    public static boolean isApplet() {

        if (initializedAppletDetection) {
            return isApplet;
        }
        isApplet = true;
        try {
            System.getProperties();
            isApplet = false;
        } catch (Exception e) {
            isApplet = true;
        }
        initializedAppletDetection = true;

        return isApplet;
    }

    public static void setApplet(boolean b) {
        isApplet = b;
    }

    public void clearFonts() {
        fonts.clear();
    }
}
