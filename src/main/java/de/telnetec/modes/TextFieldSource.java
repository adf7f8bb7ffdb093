/*
 * Command argument that reads the text field each time asString is called, so it always returns
 * the field's current content.
 */
package de.telnetec.modes;

import app.ui.CommandArgument;
import app.ui.FocusableControl;

class TextFieldSource extends CommandArgument
{
    final FocusableControl textField;
    final MultiAddParameter outer;

    TextFieldSource(MultiAddParameter paramMultiAddParameter, FocusableControl paramFocusableControl)
    {
        this.outer = paramMultiAddParameter;
        this.textField = paramFocusableControl;
    }

    @Override
    public String asString()
    {
        return this.textField.getText();
    }
}
