package app.ui;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

/**
 * The menu sets the settings define (a key "cinderella.menu.<name>" each), as the keys of their
 * localized names ("<name>.name"): the choices of the menu option of the Dispatcher, which
 * stores the chosen name as "cinderella.menuname".
 */
public class LanguageList {

	private static final String PREFIX = "cinderella.menu.";

	public static Vector getNames() {
		Vector names = new Vector();
		for (Iterator i = Settings.getPreferences().getProperties().stringPropertyNames().iterator(); i.hasNext();) {
			String key = (String) i.next();
			if (key.startsWith(PREFIX) && key.length() > PREFIX.length()) {
				names.add(Messages.nameKey(key.substring(PREFIX.length())));
			}
		}
		Collections.sort(names);
		return names;
	}
}
