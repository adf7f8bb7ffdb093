/*
 * Sets one CommandKey on every Subsystem in a list and builds the undo by grouping the subsystems
 * by their current value. execute converts the value with the key's toArgument for each subsystem.
 * inverse reads the values as they are at the time of the call. It therefore captures the earlier
 * state only when it is called before execute. It returns one AttributeSetAction per distinct old
 * value, joined in a CompoundUndo when there is more than one.
 */
package de.telnetec.geometry;

import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.CompoundUndo;
import app.ui.ScriptException;
import app.ui.Subsystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Sets one attribute of several subsystems to a common value.
 */

public class AttributeSetAction extends Operation {

    private ArrayList attributes;
    private Object value;
    private CommandKey property;


    public AttributeSetAction(ArrayList attrs, Object newValue, CommandKey p) {
        attributes = attrs;
        value = newValue;
        property = p;
    }


    @Override
    public boolean execute() {
        try {
            // The first exception ends the loop, so subsystems handled before it keep the new
            // value while the method returns false.
            for (int i=0; i<attributes.size(); ++i)
                ((Subsystem)attributes.get(i)).
                        setAttribute(property, property.toArgument(value));
            return true;
        } catch (ScriptException e) {
            log.error("programming error 791", e);
        } catch (CommandException en) {
            log.error("programming error 792", en);
        }
        return false;
    }

    @Override
    public Operation inverse() {
        HashMap values = new HashMap();
        for (int i=0; i<attributes.size(); ++i) {
            Subsystem w = (Subsystem)attributes.get(i);
            try {
                // The value read with ValueFormat.DEFAULT is a HashMap key, so grouping depends on
                // its equals and hashCode.
                Object o = w.getAttribute(property, ValueFormat.DEFAULT);
                // Example: old values 2, 2 and 5 give the groups 2 → [a, b] and 5 → [c], which
                // become two inner actions. A subsystem whose read fails joins no group and is not
                // restored.
                ArrayList al = (ArrayList)values.get(o);
                if (al == null) {
                    al = new ArrayList();
                    values.put(o, al);
                }
                al.add(w);
            } catch (CommandException en) {
                log.error("programming error 793", en);
            }
        }
        Operation op;
        CompoundUndo ca = new CompoundUndo("Attribute (inner)");
        // With one group, the single action is returned directly instead of a one-entry compound.
        boolean returnIfOne = (values.keySet().size() == 1);
        Iterator it = values.keySet().iterator();
        while (it.hasNext()) {
            Object o = it.next();
            ArrayList attrs = (ArrayList)values.get(o);
            op = new AttributeSetAction(attrs, o, property);
            if (returnIfOne) {
                return op;
            }
            ca.add(op);
        }
        // The inner actions follow HashMap iteration order, which is not defined.
        return ca;
    }

    /**
     * Returns a description of this action.
     */

    @Override
    public String toString() {
        return "setting "+attributes+"/"+property+" to "+value;
    }
}
