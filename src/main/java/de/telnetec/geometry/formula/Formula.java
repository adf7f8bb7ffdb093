/*
 * Base node for formula functions. The label serves as the function name. The node renders as the
 * label followed by its arguments, or, when infix is set, as first argument, label, second
 * argument. reportUndefined warns of a type mismatch unless some argument already evaluates to
 * null, and the alias methods forward to it.
 */
package de.telnetec.geometry.formula;

import java.util.Vector;

public class Formula extends FormulaScript implements FormulaListener {

    boolean infix;

    public void onVisibilityChanged(boolean selected) {
        // The selection flag switches rendering to infix form: with label "+" and arguments a and
        // b the result is "a+b".
        this.infix= selected;
    }

    @Override
    public String toFormulaString() {

        if (infix) {
            return args[0].toFormulaString() + getLabel() + args[1].toFormulaString();
        }

        return getLabel() + argsToString();
    }

    public Formula(FormulaContext ctx) {
        super(ctx);
    }

    @Override
    public boolean isOptional() {
        return true;
    }

    @Override
    public int getType() {
        return 6;
    }

    public String getLabel() {
        return label;
    }

    public void onNameChanged(String name) {
        this.label= name;
    }

    @Override
    public Vector filterVector(Vector vec) {
        // The same vector is passed through every argument in turn and then returned.
        for (FormulaScript a : args) {
            a.filterVector(vec);
        }
        return vec;
    }

    public void reportUndefined() {
        for (FormulaScript a : args) {
            // An argument whose value is already null explains the undefined result, so no second
            // warning is issued. Every argument is computed again for this check.
            if (a.compute().isNull())
                return;
        }
        warnTypeMismatch(toFormulaString(), getLabel());
    }

    /**
     * The names the node classes report a wrong argument type by; see reportUndefined.
     */
    public void typeError() {
        reportUndefined();
    }

    public void signalError() {
        reportUndefined();
    }

    public void fail() {
        reportUndefined();
    }

    public void reportError() {
        reportUndefined();
    }

    public void fail(String message) {
        reportError(message);
    }

    private String label= "";
}
