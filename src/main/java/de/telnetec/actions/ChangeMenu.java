/*
 * Switches the menu set to the one named by the argument, which starts as "default". perform
 * reloads the menus, queues a job that sets the default modes, saves the name and refreshes the
 * widgets.
 */
package de.telnetec.actions;

import app.ui.Settings;
import app.ui.Widgets;

import de.telnetec.DefaultModesJob;
import de.telnetec.controls.Intl;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ViewPort;

/** Changes the menu */

public class ChangeMenu extends Action {
    /** the target */
    private String menuname="default";

    @Override
    public void perform(ViewPort myPort, boolean shift) {
        dispatcher.loadMenus(true, menuname);
        // The job goes on the shared job queue and is not run here, so it runs after perform
        // returns.
        Dispatcher.jobQueue.post(new DefaultModesJob(null, dispatcher, menuname));

        Settings.set("cinderella.menuname",menuname);
        Widgets.refreshAll();
    }

    public Class getIconClass() {
        // Returns the String class, looked up once and cached in stringClass.
        return stringClass==null ? (stringClass=classForName("java.lang.String")) : stringClass;
    }

    public void setArgument(Object k) {
        // Throws ClassCastException if the argument is not a String.
        menuname = (String)k;
    }

    public String getKey() {
        // The label is the localized action name, a space, and the localized name of the menu set.
        return Intl.getModename("de.telnetec.actions.ChangeMenu").concat(" ").concat(Intl.getModeMenuname(menuname));
    }
    
    public String getSignature() {
        return getClass().getName() + "(" + menuname+")";
    }

    static Class stringClass;

    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
