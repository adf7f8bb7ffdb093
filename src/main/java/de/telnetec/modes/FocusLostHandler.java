/*
 * Focus listener that passes its text field to MultiAddParameter.applyParameterText whenever the
 * field loses focus, so the field's content is applied then.
 */
package de.telnetec.modes;

import app.ui.FocusableControl;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostHandler extends FocusAdapter
{
    final FocusableControl textField;
    final MultiAddParameter outer;

    FocusLostHandler(MultiAddParameter paramMultiAddParameter, FocusableControl paramFocusableControl)
    {
        this.outer = paramMultiAddParameter;
        this.textField = paramFocusableControl;
    }

    @Override
    public void focusLost(FocusEvent paramFocusEvent)
    {
        this.outer.applyParameterText(this.textField);
    }
}
