package app.ui;

import java.util.Locale;

/**
 * Told by Messages when the language of the program changes.
 */
public interface LocaleListener {
	public void localeChanged(Locale locale);
}
