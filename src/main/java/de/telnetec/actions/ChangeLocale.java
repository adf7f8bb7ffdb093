/*
 * Switches the program's language to a chosen locale and records the choice in the settings.
 * setArgument sets the target locale, which starts as the default locale. getKey and getSignature
 * build the menu label and the identifying string from that locale. perform applies it to Intl and
 * Messages, stores it, and refreshes every widget.
 */
package de.telnetec.actions;

import app.ui.Messages;
import app.ui.Settings;
import app.ui.Widgets;

import de.telnetec.controls.Intl;
import de.telnetec.ports.ViewPort;

import java.util.Locale;

/** Changes the locale */

public class ChangeLocale extends Action {
    /** the target */
    private Locale locale = Locale.getDefault();

    @Override
    public void perform(ViewPort myPort, boolean shift) {
        // Intl is switched before the aboutMessage text is read below, so the stored ensureLocale
        // value comes from the new locale.
        Intl.switchLocale(locale);
        Messages.setLocale(locale);
        Settings.set("cinderella.locale",locale.toString());
        Settings.set("ensureLocale",Intl.getMessage("aboutMessage"));

        Widgets.refreshAll();
    }

    /**
     * Returns the String class, looked up once and cached in stringClass.
     */
    public Class getIconClass() {
        return stringClass==null ? (stringClass=classForName("java.lang.String")) : stringClass;
    }

    public void setArgument(Object k) {
        // Throws ClassCastException if the argument is not a String.
        locale = Intl.getLocaleFromString((String)k);
    }


    public String getKey() {
        // Example: with English current and a German target, langname is "German" and langnameloc
        // is "/Deutsch", so the label ends "German/Deutsch".
        String langname = locale.getDisplayName(Intl.getLocale());
        String langnameloc = "/" + locale.getDisplayName(locale);
        String name;
        // If the target language differs from the current one,
        // also show the language's name in its own language
        if(!Intl.getLocale().getLanguage().equals(locale.getLanguage()))
            name = Intl.getModename("de.telnetec.actions.ChangeLocale").concat(" ").concat(langname).concat(langnameloc);
        else
            name = Intl.getModename("de.telnetec.actions.ChangeLocale").concat(" ").concat(langname);
        return name;
    }

    public String getSignature() {
        // Example: a German-Germany locale gives "de.telnetec.actions.ChangeLocale(de_DE)".
        return getClass().getName() + "(" + locale.toString() +")";
    }

    static Class stringClass;


    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into an Error, so callers need no try block.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
