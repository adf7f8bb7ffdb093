/*
 * Input handler that shows a PseudoCode on a PaintPanel and exposes one boolean attribute, the
 * pseudocode visibility key. Attribute calls by labelled element or by name go through
 * KernelAttributes, while the keyed setAttribute and getAttribute know only id 169. Listener
 * registration does nothing.
 */
package de.telnetec.api;

import app.ui.BlankComponent;
import app.ui.CommandArgument;
import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.InputHandler;
import app.ui.KernelAttributes;
import app.ui.ScriptException;
import app.ui.Subsystem;
import app.ui.ViewComponent;

import de.telnetec.geometry.ValueFormat;
import de.telnetec.geometry.ChangeListener2;
import de.telnetec.geometry.LabeledElement;

import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

class PseudoCodeView implements InputHandler {

    /**
     * This flag belongs to the view: setAttribute changes it, while PseudoCode's paint and size
     * methods read the code's own flag.
     */
    boolean visible;
    private Vector attributeKeys;
    private MouseListener mouseListener;
    private MouseMotionListener mouseMotionListener;
    private BlankComponent handler;
    final PseudoCode code;

    public PseudoCodeView(PseudoCode pseudocode) {
        code = pseudocode;
        visible = true;
        // Holds exactly one key, PSEUDO_ATTRIBUTE, which is added at the end of construction.
        attributeKeys = new Vector(1);
        mouseListener = new PseudoCodeMouse(this);
        mouseMotionListener = new PseudoCodeMouseMotion(this);
        // The panel receives this view, and getComponent returns it.
        handler = new PaintPanel(this);
        attributeKeys.add(PseudoCode.PSEUDO_ATTRIBUTE);
    }

    public Vector getAttributes() {
        return attributeKeys;
    }

    public void setAttribute(LabeledElement labeledelement, LabeledElement labeledelement1) {
        KernelAttributes.loadAttribute(this, labeledelement, labeledelement1);
    }

    public void setStringAttribute(String s, String s1) {
        KernelAttributes.loadAttributeByName(this, s, s1);
    }

    public void setAttribute(CommandKey cmdid, CommandArgument o)
            throws CommandException, ScriptException {
        switch (cmdid.getId()) {
        // Id 169 sets the visibility flag from the argument; any other id throws a
        // CommandException carrying the key and the argument.
        case 169:
            visible = o.asBoolean();
            break;
        default:
            throw new CommandException(this, cmdid, o);
        }
    }

    public Object getAttribute(CommandKey cmdid, ValueFormat r)
            throws CommandException {
        switch (cmdid.getId()) {
        case 169:
            // Returns the shared Boolean constants.
            if (visible) {
                return Boolean.TRUE;
            } else {
                return Boolean.FALSE;
            }
        default:
            throw new CommandException(this, cmdid, null);
        }
    }

    public Subsystem[] getSubsystems() {
        return EMPTY;
    }

    /**
     * Listeners are neither stored nor notified; removeListener likewise does nothing.
     */
    public void addListener(ChangeListener2 changelistener2) {
    }

    public void removeListener(ChangeListener2 changelistener2) {
    }

    public ViewComponent getComponent() {
        return handler;
    }

    public MouseListener getMouseListener() {
        return mouseListener;
    }

    public MouseMotionListener getMouseMotionListener() {
        return mouseMotionListener;
    }
}
