/*
 * Base class for interaction modes. It gives empty mouse and key handlers for subclasses to
 * override, builds the mode's button from messages looked up by class name, and answers attribute
 * requests. Reads and writes through CommandKey always throw, while the label-based and string
 * setters pass through to KernelAttributes. Change listeners are kept in the selection set, and
 * getAttributes returns one static list shared by all modes.
 */
package de.telnetec.modes;

import app.ui.Button;
import app.ui.CommandArgument;
import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.ElementListeners;
import app.ui.KernelAttributes;
import app.ui.Logger;
import app.ui.Messages;
import app.ui.ModeItem;
import app.ui.ModeSetting;
import app.ui.OptionMenuItem;
import app.ui.ScriptException;
import app.ui.Subsystem;
import app.ui.Widgets;

import de.telnetec.geometry.ChangeListener2;
import de.telnetec.geometry.LabeledElement;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ViewPort;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JMenuItem;

public abstract class Mode extends ModeItem implements Subsystem {
    private static final Logger log = Logger.getLogger("de.telnetec.modes.Mode");

    public Mode() {
    }

    /**
     * Resets the cursor for class 0 through the port manager; does nothing while the dispatcher or
     * its port manager is unset.
     */
    public void clearSelection() {
        if (this.dispatcher != null && this.dispatcher.portManager != null)
            this.dispatcher.portManager.setCursorForClass(0, null);
    }

    public void reset() {
    }

    public void mousePressed(MouseEvent e, Vec mouse, ViewPort vp) {
    }

    public void mouseReleased(MouseEvent e, Vec mouse, ViewPort vp) {
    }

    public void mouseDragged(MouseEvent e, Vec mouse, ViewPort vp) {
    }

    public void mouseMoved(MouseEvent e, Vec mouse, ViewPort vp) {
    }

    public void mouseClicked(MouseEvent e, Vec mouse, ViewPort vp) {
    }
    public void keyReleased(KeyEvent e){}
    public void keyTyped(KeyEvent e){}
    public void keyPressed(KeyEvent e){}

    /**
     * Shows the message looked up by the class name in the status line.
     */
    public void showHelp(Dispatcher dispatcher) {
        dispatcher.showStatus(Messages.message(getClassName()));
    }

    @Override
    public Button buildMenuItem(boolean mode) {
        String label = Messages.localizedName(getClassName());
        String icon = Messages.iconPath(getClassName());
        Button button; 

        if((icon == null) && (label==null)) {
            log.debug("not internationalized: " + getClassName());
            if(mode)
                button = Widgets.createObjectControl(dispatcher.primaryMode,this);
            else
                button = Widgets.createButton(label, icon);                
        } else {
            if(mode) {
                button = Widgets.createLabeledControl(dispatcher.primaryMode,this,label,icon);
            } else {
                button = Widgets.createButton(label, icon);
            }
        }
        // A missing tooltip is only logged, and the button is left without one.
        String tooltip = Messages.tooltip(getClassName());
        if (tooltip!=null) {
            button.setToolTipText(tooltip);
        } else {
            log.debug("not internationalized tooltip: " + getClassName());
        }
        // A label of exactly NONE hides the mode: null is returned instead of the button.
        if(button.getLabel()!=null && button.getLabel().equals("NONE")) return null;
        return button;
    }

    @Override
    public JMenuItem createItem(String name, ModeSetting target, ViewPort view) {
        return new OptionMenuItem(name,target,this);
    }

    /**
     * Defaults for every mode are not exclusive, no grid and not an overlay; subclasses override
     * these.
     */
    public boolean isExclusive() {
        return false;
    }

    public boolean usesGrid() {
        return false;
    }

    public boolean isOverlay() {
        return false;
    }

    public void setAttribute(LabeledElement key, LabeledElement value) {
        KernelAttributes.loadAttribute(this,key,value);
    }

    public void setStringAttribute(String key, String value) {
        KernelAttributes.loadAttributeByName(this,key,value);
    }

    public Subsystem[] getSubsystems() {
        return EMPTY;
    }

    /**
     * Static, so every mode instance returns this same list from getAttributes.
     */
    protected static Vector modeList = new Vector();

    public Vector getAttributes() {
        return modeList;
    }
    /**
     * No attribute is readable by key by default; the exception carries the mode and the key.
     */
    public Object getAttribute(CommandKey key, ValueFormat request) throws CommandException {
        throw new CommandException(this, key, null);
    }

    /**
     * Likewise no attribute is writable by key; the exception carries the key and the rejected
     * value.
     */
    public void setAttribute(CommandKey key, CommandArgument val) throws CommandException, ScriptException {
        throw new CommandException(this, key, val);
    }
    /**
     * Listeners registered through addListener and removed through removeListener.
     */
    protected ElementListeners selection = new ElementListeners();

    public void addListener(ChangeListener2 listener) {
        selection.add(listener);
    }
    public void removeListener(ChangeListener2 listener) {
        selection.remove(listener);
    }

}
