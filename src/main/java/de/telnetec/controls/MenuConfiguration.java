package de.telnetec.controls;

import de.telnetec.Cindy;
import de.telnetec.toolkit.ObservableBool;
import de.telnetec.toolkit.UI;

import java.awt.Menu;
import java.awt.MenuItem;
import java.lang.reflect.Field;
import java.util.Observable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * a class to get ModeObjects from Strings and Vectors
 * of Strings
 */
public class MenuConfiguration {

    final static Category cat = Category.getInstance("MenuConfiguration");

    /**
     * get a array of ModeObject from a vector. The
     * strings in the v are interpreted to suit the given cindy
     * @param v the vector
     * @param c the initiating cindy
     * @return a array of modeobjects
     */
    public static ModeObject[] getModesFromVector(Vector v, Cindy c) {
        Vector x = new Vector();
        for (int i = 0; i < v.size(); i++) {
            parseLine((String) v.elementAt(i), x, c);
        }
        return toArray(x);
    }

    /**
     * get a array of ModeObject from a string.
     * @param v the string
     * @param c the initiating cindy
     * @return a array of modeobjects
     */
    public static ModeObject[] getModesFromString(String v, Cindy c) {
        if (v != null) {
            Vector x = new Vector();
            StringTokenizer sto = new StringTokenizer(v, ";");
            while (sto.hasMoreTokens())
                parseLine(sto.nextToken(), x, c);
            return toArray(x);
        } else
            return new ModeObject[0];
    }

    /**
     * internal method to add the mode of line to the vector of 
     * result. The kernel is used to construct the ModeObject
     * @param line a classname to get from
     * @param result the vector to add the modeobject to
     * @param kernel the kernel to use for getting the modeobject
     */
    static void parseLine(String line, Vector result, Cindy kernel) {
        // A null, empty or "null" line adds a null entry meaning a separator, so the returned
        // array may hold nulls.
        if (line == null || line.equals("") || line.equals("null")) {
            //add separator
            result.addElement(null);
            return;
        } else if (line.indexOf('(') >= 0) {
            //construct ModeObject from classname
            //use getModeHash allready loaded modes
            String modename = line.substring(0, line.indexOf('('));
            // A line with '(' must also contain ')' after it, or substring throws here, outside
            // the try.
            String argumentname =
                line.substring(line.indexOf('(') + 1, line.indexOf(')'));
            if (!modename.startsWith("de.telnetec.")) {
                modename = "de.telnetec." + modename;
            }
            // The mode cache is keyed on the raw line; new instances are stored under the same key
            // below.
            Object fromreg = kernel.getModeHash().get(line);
            if (fromreg != null) {
                result.addElement(fromreg);
                return;
            }
            //try with the de.telnetec. prefix on the argument to get the name right in ModeHash
            if (!argumentname.equals("")
                && !argumentname.startsWith("de.telnetec.")) {
                // "Foo(Bar)" is retried as "de.telnetec.Foo(de.telnetec.Bar)".
                String line2 =
                    modename + "(de.telnetec." + argumentname + ")";
                fromreg = kernel.getModeHash().get(line2);
                if (fromreg != null) {
                    result.addElement(fromreg);
                    return;
                }
            }
            //new ModeObject constructor
            try {
                Class modeclass = Class.forName(modename);
                ModeObject mode = (ModeObject) modeclass.newInstance();
                cat.debug("new instance: " + mode);
                mode.setKernel(kernel);
                Class argType = mode.getArgumentType();
                if (argType != null) {
                    // The argument depends on the type: a String is passed as given, a Class is
                    // loaded by name, and any other type gets a new instance of the named class.
                    if (argType.equals(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))) {
                        mode.setArgument(argumentname);
                    } else if (argType.equals(classClass != null ? classClass : (classClass = loadClass("java.lang.Class")))) {
                        String argClassName = argumentname;
                        if (!argumentname.startsWith("de.telnetec.")) {
                            argClassName = "de.telnetec." + argumentname;
                        }
                        Class argclass = Class.forName(argClassName);
                        mode.setArgument(argclass);
                    } else {
                        String argClassName = argumentname;
                        if (!argumentname.startsWith("de.telnetec.")) {
                            argClassName = "de.telnetec." + argumentname;
                        }
                        Class argclass = Class.forName(argClassName);
                        if (argType.isAssignableFrom(argclass)) {
                            mode.setArgument(argclass.newInstance());
                        } else {
                            cat.debug(
                                "Type clash, "
                                    + modename
                                    + " needs "
                                    + argType
                                    + " but "
                                    + argumentname
                                    + " is not.");
                            // On a type mismatch the entry is dropped entirely, with no separator
                            // in its place.
                            return;
                        }
                    }
                }
                //add new Object here
                result.addElement(mode);
                kernel.getModeHash().put(line, mode);
                return;
            } catch (Exception e) {
                // Any failure to load or instantiate only skips this line.
                cat.debug("Cannot get instance for " + line, e);
            }
        } else {
            //line is field name
            try {
                // The line must name a public field of the kernel. Only ObservableBool fields add
                // a toggle button; other fields add nothing.
                Field field = kernel.getClass().getField(line);
                Observable observable = (Observable) field.get(kernel);
                if (observable instanceof ObservableBool) {
                    result.addElement(
                        UI.getToggleButton((ObservableBool) observable));
                }
            } catch (Exception e) {
                cat.debug(
                    "Cannot get field "
                        + line
                        + " in "
                        + kernel.getClass(),
                    e);
            }
        }
    }

    /**
     * translate Vector of ModeObjects to array of ModeObject
     */
    static ModeObject[] toArray(Vector x) {
        ModeObject[] k = new ModeObject[x.size()];
        for (int i = 0; i < x.size(); i++) {
            // Each element must be a ModeObject or null, or the cast throws ClassCastException.
            k[i] = (ModeObject) x.elementAt(i);
        }
        return k;
    }

    /**
     * Scans from the end, so the lowest-index match wins. The cast fails if that item is not a
     * Menu; returns null when nothing matches.
     */
    public static Menu getMenuItemForName(Menu m, String name) {
        Menu menu = null;
        int ic = m.getItemCount();
        for (int j = ic - 1; j >= 0; j--) {
            MenuItem mi = m.getItem(j);
            if (mi.getActionCommand().equals(name)) {
                menu = (Menu) mi;
            }
        }
        return menu;
    }

    /**
     * Returns 0 when nothing matches, the same value as a match at index 0.
     */
    public static int getMenuIndexForName(Menu m, String name) {
        int ic = m.getItemCount();
        for (int j = ic - 1; j >= 0; j--) {
            MenuItem mi = m.getItem(j);
            if (mi.getActionCommand().equals(name)) {
                return j;
            }
        }
        return 0;
    }
	
    //	 cached class objects to speed up class loading
    private static Class stringClass;
    private static Class classClass;
	
    // helper method to load a class
    private static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
