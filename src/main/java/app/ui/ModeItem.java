/*
 * Base class for mode commands that appear as menu items. Instances are expected to be created
 * while ModeRegistry.loading is set. The menu path and item label come from the localized class
 * name, split at its last '/'. The keyboard shortcut is decoded from a number that
 * Messages.shortcutKey returns. addToMenu groups items into JMenus through a shared hash keyed by
 * path, and it reads dispatcher, so setPort must be called first.
 */
package app.ui;

import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.util.Hashtable;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ViewPort;

public abstract class ModeItem {

    private static final Logger log = Logger.getLogger("de.telnetec.controls.CindyFunction");

    public Dispatcher dispatcher;

    public ModeItem() {
        // Creation outside the registry only logs an error with a stack trace; construction still
        // continues.
        if (!ModeRegistry.loading) {
            log.error("CindyFunction not instantiated by Factory. Proceeding anyway, expect strange errors.", new Exception());
        }
    }


    public void setPort(Dispatcher p) {
        dispatcher = p;
    }

    public Class getIconClass() {
        return null;
    }

    protected void setArgument(Object argument) {
        // Subclasses that take an argument must override this, or it throws.
        throw new RuntimeException("Please implement setArgument in " + this.getClass());
    }

    public String getSignature() {
        // For example, a class named x.Y gives "x.Y()".
        return this.getClass().getName() + "()";
    }

    public String getClassName() {
        return getClass().getName();
    }

    /**
     * The name shown for the item, as a key for Messages.translate.
     */
    public String getName() {
        return getClassName();
    }

    protected void applyShortcut(JMenuItem f) {
        try {
            // The number is decoded as follows: key % 1000 is the key code. Values below 2000 add
            // the menu shortcut mask, and values strictly between 1000 and 2000 also add Shift.
            // For example, 65 gives code 65 with the menu mask, 1065 gives code 65 with the menu
            // mask and Shift, and 2065 gives code 65 with no modifiers.
            int key = Integer.parseInt(Messages.shortcutKey(getClassName()));
            f.setAccelerator(KeyStroke.getKeyStroke(
                    key % 1000, (key < 2000 ? Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() : 0) +
                            (((key > 1000 && key < 2000)) ? InputEvent.SHIFT_DOWN_MASK : 0)));
        } catch (Exception e) {
            // Ignored
        }
    }

    public final Button getMenuItem() {
        // The small form of the item.
        return buildMenuItem(true);
    }

    public abstract Button buildMenuItem(boolean small);

    public String addToMenu(Hashtable hash, ViewPort portImpl) {
        if (log.isDebugEnabled()) {
            log.debug("get Radio Menu Item for " + this);
        }
        String name = getItemName();
        String path = getMenuName();
        // Reads dispatcher.primaryMode, so this fails if setPort has not been called.
        JMenuItem item = createItem(name, dispatcher.primaryMode,portImpl);
        applyShortcut(item);
        JMenu menu = (JMenu) hash.get(path);
        // The first item for a path creates its JMenu and stores it in the shared hash; later
        // items reuse it.
        if (menu == null) {
            menu = new JMenu(path);
            hash.put(path, menu);
        }
        menu.add(item);
        return path;
    }

    public String getMenuName() {
        String path = "none";
        String full = Messages.localizedName(getClassName());
        // For example, "Draw/Line" gives the path "Draw", while a name without '/' gives "none".
        int idx = full.lastIndexOf('/');
        if (idx != -1) {
            path = full.substring(0, idx);
        }
        return path;
    }

    public String getItemName() {
        String full = Messages.localizedName(getClassName());
        // With no '/', lastIndexOf returns -1, so the substring starts at 0 and the whole name is
        // returned.
        return full.substring(full.lastIndexOf('/') + 1);
    }


    public abstract JMenuItem createItem(String label, ModeSetting ms, ViewPort port);

    /**
     * Whether this command is hidden in the GUI; false by default.
     */
    public boolean isHidden() {
        return false;
    }

    public String getLabel() {
        return getSignature();
    }

}
