/*
 * A formula value holding fixed text. It evaluates and resolves to itself, and formats as its raw
 * text whatever the format. It reports type 13 and is never locked, constant or undefined, and it
 * has no list form.
 */
package app.ui;

import de.telnetec.geometry.ValueFormat;
import de.telnetec.geometry.formula.FormulaList;
import de.telnetec.math.Numeric;

public class TextConstant extends de.telnetec.geometry.formula.FormulaValue implements Numeric {

    public String format(ValueFormat referenced) {
        return this.getText();
    }

    public boolean isLocked() {
        return false;
    }

    private String text;

    public TextConstant( String text) {
        this.text = text;
    }

    public int getType() {
        return 13;
    }

    public boolean isConstant() {
        return false;
    }

    public boolean isEqualTo(Numeric other) {
        // Only values with type id 13 can be equal; any other value is never equal.
        if (other.getTypeId()== 13) {
            String otherText = other.getText();
            // Equality needs an exact, case-sensitive match of the text; a null other text throws.
            return text.compareTo(otherText)==0;
        }
        else
            return false;
    }

    public String getText() {
        return text;
    }

    public FormulaList asList() {
        return null;
    }

    public Numeric getValue() {
        return this;
    }

    public Numeric resolve() {
        return this;
    }

    public boolean isUndefined() {
        return false;
    }
}
