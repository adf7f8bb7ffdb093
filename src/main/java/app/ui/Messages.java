/*
 * Holds the current locale, its right-to-left flag and the resource bundle named Messages, and
 * looks up localized strings by appending a suffix such as .menu or .tooltip to a key. A missing
 * entry falls back to the key itself in lookup, or to a given default in lookupOr. If the bundle
 * failed to load, every lookup falls back. setLocale reloads the bundle and then tells the
 * registered listeners.
 */
package app.ui;

import java.awt.ComponentOrientation;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

public class Messages {
	private static final Logger log = Logger
			.getLogger("de.telnetec.controls.Intl");

	static Locale locale;

	private static ResourceBundle bundle;

	private static Vector listeners = new Vector();

	public static boolean rightToLeft;

	static {
		locale = Locale.getDefault();
		rightToLeft = ComponentOrientation.getOrientation(locale) == ComponentOrientation.RIGHT_TO_LEFT;
		loadBundle();
	}

	private static void loadBundle() {
		try {
			bundle = ResourceBundle.getBundle("Messages", locale);
		} catch (Exception ex) {
			log.error("when loading Messages", ex);
			bundle = null;
		}
	}

	public static String message(String constantName) {
		String key = constantName + ".message";
		return lookup(key);
	}

	public static String localizedName(String constantName) {
		String key = nameKey(constantName);
		return lookup(key);
	}

	public static String nameKey(String constantName) {
		return constantName + ".name";
	}

	public static String helpText(String baseUrl, String name) {
		// When the entry is missing, lookup returns name + ".help" itself, and that string is what
		// gets appended to baseUrl.
		return baseUrl.concat(lookup(name + ".help"));
	}

	public static String menuLabel(String command) {
		return lookup(command + ".menu");
	}

	public static String tooltip(String command) {
		return lookup(command + ".tooltip");
	}

	public static String iconPath(String command) {
		// Falls back to null, not to the key, when no entry exists.
		return lookupOr(command + ".icon", null);
	}

	public static String shortcutKey(String string) {
		return lookup(string + ".shortcut");
	}

	public static String lookup(String key) {
		return lookupOr(key, key);
	}

	/** the same as lookup */
	public static String getString(String key) {
		return lookup(key);
	}

	/** the localized name of a constant, as localizedName */
	public static String translate(String constantName) {
		return localizedName(constantName);
	}

	public static String lookupOr(String key, String orDefault) {
		if (bundle == null || key == null)
			return orDefault;
		try {
			String value = bundle.getString(key);
			if (log.isDebugEnabled())
				log.debug(key + " is " + value);
			return value;
		} catch (MissingResourceException ex) {
			// A missing key such as locale.de_AT is answered with that locale's display name
			// instead of the key.
			if (key.startsWith("locale.")) {
				return displayName(parseLocale(key.substring("locale.".length())));
			}
			log.warn("not internationalized: " + key);
			return orDefault;
		}
	}

	public static void setLocale(Locale locale) {
		// The bundle is reloaded before the listeners run, so they already read strings for the
		// new locale.
		Messages.locale = locale;
		rightToLeft = ComponentOrientation.getOrientation(locale) == ComponentOrientation.RIGHT_TO_LEFT;
		loadBundle();
		notifyListeners();
	}

	public static Locale getLocale() {
		return locale;
	}

	public static Locale parseLocale(String item) {
		StringTokenizer tok = new StringTokenizer(item, "_");
		// Example: "pt_BR" gives language pt and country BR; an empty string gives language en and
		// no country; any tokens after the second are ignored.
		String language = "en";
		String country = "";
		if (tok.hasMoreTokens()) {
			language = tok.nextToken();
		}
		if (tok.hasMoreTokens()) {
			country = tok.nextToken();
		}
		return new Locale(language, country);
	}

	public static void addListener(LocaleListener listener) {
		listeners.addElement(listener);
	}

	public static void removeListener(LocaleListener listener) {
		listeners.removeElement(listener);
	}

	public static void notifyListeners() {
		for (int i = 0; i < listeners.size(); i++) {
			((LocaleListener) listeners.elementAt(i)).localeChanged(locale);
		}
	}

	public static String displayName(Locale locale) {
		// The parameter hides the locale field, so getLocale() here is the current UI locale.
		// Example with English current: German gives "German/Deutsch", and English gives only
		// "English".
		String displayLocale = locale.getDisplayName(getLocale());
		String targetLocale = "/".concat(locale.getDisplayName(locale));

		String result;
		if (!getLocale().getLanguage().equals(locale.getLanguage())) {
			result = displayLocale.concat(targetLocale);
		} else {
			result = displayLocale;
		}
		return result;
	}

	/** Are there help texts for this command id? */
	public static boolean hasHelp(String commandId) {
		return lookupOr(commandId.concat(".help"), null) != null;
	}

}
