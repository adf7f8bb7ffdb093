package app.ui;

import de.telnetec.controls.Preferences;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * The program's settings, read through one Preferences: the JVM's system properties, then
 * settings.properties and settings-global.properties in the install directory, and below them
 * the defaults that ship with the program (the classpath resource /settings.properties). Above
 * them all stand the values set (set, put) in this run or in an earlier one: the program keeps
 * them in .geometry-settings.properties in the user's home directory when it quits. An
 * applet reads only the defaults and its "pref<n>" parameters.
 */
public class Settings {

	private static final Logger log = Logger.getLogger("de.telnetec.Settings");

	/** the defaults shipped on the classpath, and the base name of the files in the install dir */
	private static final String BASENAME = "settings";

	private static Preferences prefs;

	/**
	 * Reads the settings. The getters call it on first use; calling it again reads the files
	 * anew and drops the values set since.
	 */
	public static synchronized void load() {
		// A new Preferences replaces the old one, so values set since the last load are lost from
		// here on.
		prefs = new Preferences(BASENAME);
		Properties defaults = new Properties();
		InputStream in = Settings.class.getResourceAsStream("/" + BASENAME + ".properties");
		// Without the shipped defaults prefs is still set, so getPreferences will not load again;
		// keys then come only from the files and system properties.
		if (in == null) {
			log.error("missing resource /" + BASENAME + ".properties");
			return;
		}
		// If reading fails part way, the keys read before the error stay in defaults and still
		// become defaults below.
		try {
			defaults.load(in);
			in.close();
		} catch (IOException e) {
			log.error("cannot read /" + BASENAME + ".properties", e);
		}
		for (Enumeration e = defaults.propertyNames(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			// files and system properties win over the shipped defaults
			if (prefs.getString(key) == null) {
				prefs.setDefault(key, defaults.getProperty(key));
			}
		}
	}

	public static synchronized Preferences getPreferences() {
		// Loads on first use; synchronized so two threads cannot both load and one lose the
		// other's Preferences.
		if (prefs == null) load();
		return prefs;
	}

	/**
	 * Switches to applet mode and takes the applet's "pref0", "pref1" ... parameters
	 * ("key=value") as settings.
	 */
	public static synchronized void setApplet(Applet applet) {
		// Applet mode is switched on before load, so that load reads only what an applet may read.
		Preferences.setApplet(true);
		load();
		// The parameters are read after load, because load replaces prefs and would drop them.
		prefs.readAppletProperties(applet);
	}

	public static boolean isApplet() {
		return Preferences.isApplet();
	}

	/** true in an applet, which may not write files, read the clipboard or start programs */
	public static boolean isRestricted() {
		return isApplet();
	}

	/** whether the program may ask the user in dialogs of its own */
	public static boolean isInteractive() {
		return !isRestricted();
	}

	/** an applet may hand out the file it shows (its link URL) */
	public static boolean allowsFileAccess() {
		return isApplet();
	}

	/** whether a valid licence is installed (LicenseManager) */
	public static boolean isRegistered() {
		return LicenseManager.isLicensed();
	}

	/** @return the value, or null if the key has none */
	public static String get(String key) {
		return getPreferences().getString(key);
	}

	public static String get(String key, String def) {
		return getPreferences().getString(key, def);
	}

	/**
	 * The value of prefix+key, or of prefix+"default" when that is missing.
	 */
	public static String getScoped(String prefix, String key) {
		String value = get(prefix + key);
		// Example: getScoped("color.", "point") reads color.point and, if that has no value,
		// color.default; null when neither is set.
		return value != null ? value : get(prefix + "default");
	}

	public static String getString(String key) {
		return get(key);
	}

	public static String getString(String key, String def) {
		return get(key, def);
	}

	/** whether the key has a value */
	public static boolean isSet(String key) {
		return get(key) != null;
	}

	/**
	 * A value starting with t, y, o or j (or a number other than 0) is true, one starting with f
	 * or n is false. When key "a.b" is missing, "a.nob" is read and negated.
	 */
	public static boolean getBoolean(String key) {
		return getPreferences().getBoolean(key);
	}

	public static boolean getBoolean(String key, boolean def) {
		return getPreferences().getBoolean(key, def);
	}

	public static int getInt(String key, int def) {
		return getPreferences().getInt(key, def);
	}

	public static double getDouble(String key, double def) {
		return getPreferences().getDouble(key, def);
	}

	/** a color written "r,g,b" with 0..255 or 0.0..1.0 parts */
	public static Color getColor(String key, Color def) {
		return getPreferences().getColor(key, def);
	}

	/** the font of key.name, key.size, key.bold and key.italic */
	public static Font getFont(String key) {
		return getPreferences().getFont(key);
	}

	/** the rectangle of key.x, key.y, key.w and key.h, or null */
	public static Rectangle getBounds(String key) {
		return getPreferences().getRectangle(key);
	}

	public static void set(String key, String value) {
		Preferences p = getPreferences();
		// The value goes straight into the property table, where it stands above the files and the
		// shipped defaults.
		p.getProperties().setProperty(key, value);
		// A null key or value throws from setProperty, as Properties holds no nulls. Any key
		// containing "font" (such as "label.font.size") clears the fonts, so the next getFont sees
		// the new value.
		if (key.indexOf("font") != -1) {
			p.clearFonts();
		}
	}

	/**
	 * Stored as "true" or "false", which getBoolean reads back by the first letter.
	 */
	public static void set(String key, boolean value) {
		set(key, String.valueOf(value));
	}

	public static void set(String key, int value) {
		set(key, String.valueOf(value));
	}

	public static void set(String key, double value) {
		set(key, String.valueOf(value));
	}

	/** the same as getBoolean */
	public static boolean getFlag(String key) {
		return getBoolean(key);
	}

	/** the same as getString */
	public static String getSetting(String key, String def) {
		return getString(key, def);
	}

	/** the same as set */
	public static void put(String key, String value) {
		set(key, value);
	}

	/** the same as set */
	public static void setString(String key, String value) {
		set(key, value);
	}

	/** the same as set */
	public static void setBoolean(String key, boolean value) {
		set(key, value);
	}

	/** the directory the program is installed in */
	public static String getBaseDirectory() {
		return getPreferences().getInstallDir();
	}

	/** the directory the program was started in */
	public static String getWorkDirectory() {
		// The JVM's current directory, which may differ from the install directory
		// getBaseDirectory returns.
		return System.getProperty("user.dir");
	}
}
