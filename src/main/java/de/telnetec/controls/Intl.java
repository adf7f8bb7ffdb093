package de.telnetec.controls;

import de.telnetec.Log4JConf;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.apache.log4j.Category;

/**
* Intl is a tool class for Interaction with the
* International Localization Bundle, the resource bundle
* file for all strings and string-ful preferences
*/
public class Intl {

    /* The category for this class */
    static final Category cat = Log4JConf.getInstance("Intl");

    /* the locale to use by default in gets. 
     * by default it is the Locale.getDefault() locale */
    static Locale myLocale = Locale.getDefault();

    /* the resource bundle. It is loaded in the first call
     * to an get() */
    private static ResourceBundle messages;

    /**
     * get the message string for the given String. If no
     * message is found the key itself is returned
     * @param messagekey the key
     * @return the message or the key
     */
    public static String getMessage(String messagekey) {
        return get(messagekey, messagekey);
    }

    /**
     * get the message for the mode
     * @param mode the modename
     * @return the message
     */
    public static String getModemessage(String mode) {
        return get(mode + ".message", "Message for " + mode);
    }

    /**
     * get the name of the mode
     * @param mode the modename
     * @return the name
     */
    public static String getModename(String mode) {
        return get(mode + ".name", mode);
    }

    /**
     * get the menu name of the mode
     * @param mode the modename as classname
     * @return the name or the modename followed by the generic menu suffix if no message found
     */
    public static String getModeMenuname(String mode) {
        // If the mode has no name, this falls back to the mode string plus the localised generic
        // menu suffix.
        return get(mode + ".name", mode.concat(get("genericMenu", " menu")));
    }

    /**
     * get the url to the help files for the given mode
     * @param base the apparent host of the helpfile
     * @param mode the mode ad classname
     * @return the url as a string
     */
    public static String getHelp(String base, String mode) {
        return base.concat(get(mode + ".help", "Help for " + mode));
    }

    /**
     * get the name of a menu
     * @param name the name to search for
     * @return the name of the menu or "Menu name of " plus name
     */
    public static String getMenuname(String name) {
        return get(name + ".menu", "Menu name of " + name);
    }

    /**
     * get the tooltip for the given mode
     * @param mode the mode the tooltip is for
     * @return the tooltip or the empty string
     */
    public static String getTooltip(String mode) {
        // Modes without a tooltip get the empty string, not null.
        return get(mode + ".tooltip", "");
    }

    /**
     * get the iconname for the given mode
     * @param mode the mode
     * @return the iconname or null
     */
    public static String getIcon(String mode) {
        return get(mode + ".icon", null);
    }

    /** the real accessor function, searches the Messages
     * resource bundle for the current locale for the given key
     * @param key the key to search for
     * @param deflt the default to return if no value can be found
     * @return the gotten value or the default
     */
    public static String get(String key, String deflt) {
        // The bundle is loaded lazily. If loading fails, the default is returned and messages
        // stays null, so the next call tries again.
        if (messages == null) {
            try {
                messages = ResourceBundle.getBundle ("Messages", myLocale);
            } catch (Exception e) {
                cat.error ("when loading Messages", e);
                return deflt;
            }
        }
        try {
            // getString throws MissingResourceException for an absent key and NullPointerException
            // for a null key; both yield deflt.
            String mess = messages.getString(key);
            if (cat.isDebugEnabled())
                cat.debug(key + " is " + mess);
            return mess;
        } catch (MissingResourceException e) {
            return deflt;
        } catch (NullPointerException e) {
            cat.warn("no messages", e);
            return deflt;
        }

    }

    /**
     * switch the locale used in gets to
     * @param lang the new locale object
     */
    public static void switchLocale(Locale lang) {
        // Clearing the bundle forces a reload for the new locale on the next get.
        myLocale = lang;
        messages = null;
    }

    public static void switchLocale(String l) {
        myLocale = getLocaleFromString(l);
        messages = null;
    }

    /**
     * the current locale
     * @return the locale
     */
    public static Locale getLocale() {
        return myLocale;
    }

    /**
     * translates a string to a object locale
     */
    public static Locale getLocaleFromString(String k) {
        String lang = "en";
        String country = "";
        StringTokenizer st = new StringTokenizer(k, "_");
        if (st.hasMoreTokens()) {
            lang = st.nextToken();
        }
        if (st.hasMoreTokens()) {
            country = st.nextToken();
        }
        Locale mlocale = new Locale(lang, country);
        return mlocale;
    }


}
