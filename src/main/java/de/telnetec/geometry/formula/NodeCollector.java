/*
 * Lists the names of every command key in a subsystem tree. When the argument evaluates to a
 * Subsystem, collect walks it depth-first and adds each attribute's name as a FormulaString before
 * recursing into the child subsystems, so a parent's names come before its children's. Anything
 * else returns Undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

import app.ui.AttributeNames;
import app.ui.CommandKey;
import app.ui.Subsystem;

import java.util.Vector;

public class NodeCollector extends Formula {

    public NodeCollector(FormulaContext c) {
        super(c);
    }

    @Override
    public Numeric compute() {
        if (args[0].isNull()) return Undefined.VALUE;

        Numeric subsystemExpr = args[0].compute ();

        if (subsystemExpr instanceof Subsystem) {
            Subsystem s = (Subsystem) subsystemExpr;
            FormulaList list = new FormulaList();
            collect(s, list);
            return list;
        }
        return Undefined.VALUE;
    }

    // adds the names of all command keys of the subsystem tree
    private void collect(Subsystem sub, FormulaList list) {
        Vector v = sub.getAttributes();
        for (int i = 0; i < v.size(); i++) {
            CommandKey ck = (CommandKey)v.elementAt(i);
            // Each attribute is cast to CommandKey, and its code is mapped to a name through
            // AttributeNames.
            list.add(new FormulaString(context, AttributeNames.nameOf (ck.getCode ())));
        }
        Subsystem[] children = sub.getSubsystems();
        for (int i = 0; i < children.length; i++) {
            Subsystem child = children[i];
            // Null child slots are skipped.
            if (child != null) {
                collect(child, list);
            }
        }
    }

}
