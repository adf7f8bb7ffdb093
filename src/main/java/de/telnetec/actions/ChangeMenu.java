package de.telnetec.actions;

import de.telnetec.Cindy;
import de.telnetec.controls.Intl;
import de.telnetec.ports.ViewPort;

/** Changes the menu */

public class ChangeMenu extends Action {
    /** the target */
    private String menuname="default";

    /**
     * Rebuilds the menus before the default modes are set, then stores the menu name so it can be
     * restored later.
     */
    public void doIt(ViewPort myPort) {
        kernel.cm.init(menuname);
        kernel.setDefaultModes(menuname);

        Cindy.getPreferences().setUserDefault("cinderella.menuname",menuname);
        kernel.ports.updateUI();
    }

    public Class getArgumentType() {
        return stringClass==null ? (stringClass=classForName("java.lang.String")) : stringClass;
    }

    public void setArgument(Object k) {
        // Until an argument is set the menu name is "default".
        menuname = (String)k;
    }

    public String getKey() {
        return Intl.getModename("de.telnetec.actions.ChangeMenu").concat(" ").concat(Intl.getModeMenuname(menuname));
    }
    
    public String getInstanceString() {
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
