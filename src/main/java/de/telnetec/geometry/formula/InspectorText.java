/*
 * Builds a text line describing one attribute of a subsystem: the first operand must be a
 * Subsystem and the second gives the attribute id. The value is found through GetAttributeFormula,
 * and the field definition through a depth-first search of the subsystem and its children. The
 * text joins the localized message for the key "inspector." plus the id, the field's label and the
 * value rendered as a string.
 */
package de.telnetec.geometry.formula;

import app.ui.AttributeNames;
import app.ui.CommandKey;
import app.ui.Messages;
import app.ui.Subsystem;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

import java.util.Vector;

public class InspectorText extends Formula {
    public InspectorText(FormulaContext c) {
        super(c);
    }

    @Override
    public Numeric compute() {
        Numeric ss = args[0].compute();

        // A null second operand, or a first operand that is not a Subsystem, yields undefined.
        if (!args[1].compute().isNull()) {
            String id = args[1].compute().asString();
            if (ss instanceof Subsystem) {
                Subsystem s = (Subsystem)ss;
                Object cf = GetAttributeFormula.findAttribute(s, id);
                // An attribute that GetAttributeFormula cannot find gives undefined before any
                // label lookup.
                if (cf == null) return Undefined.VALUE;

                CommandKey ck = findField(s, id);
                String hash = Messages.lookup("inspector." + id);
                String value = GetAttributeFormula.toMathValue(cf).asString();
                
                // For example, message text M, field label F and value 3 give "M (F) = 3".
                String str = hash + " (" + ck.getLabel() + ") = " + value;

                return new FormulaString (context, str);
            }

        
        }
        return Undefined.VALUE;
    }

    /**
     * Compares the id with each attribute name after AttributeNames.normalize and takes the first
     * match. Only when the subsystem itself has none does it search its non-null child subsystems
     * in order, returning the first hit, or null when no subsystem in the tree has the id.
     */
    private CommandKey findField (Subsystem s, String id) {
        CommandKey result = null;
        
        Vector v = s.getAttributes();
        for (int i = 0; i < v.size(); i++) {
                    CommandKey ck = (CommandKey)v.elementAt(i);
                    String n = AttributeNames.normalize(ck.getName());
                    if (n.equals(id)) {
                        result = ck;
                        break;
                    }
        }
        if (result == null) {
                    Subsystem[] sub = s.getSubsystems();
                    for (int i = 0; i < sub.length; i++) {
                        Subsystem subsys = sub[i];
                        if (subsys == null) continue;

                        result = findField(subsys, id);
                        if (result != null) return result;
                    }
        }
        return result;
    }
}
