/*
 * Action listener that hands its own control to the owner's applyParameterText when that control
 * fires, so one owner can serve several controls, each with its own listener.
 */
package de.telnetec.modes;

import app.ui.FocusableControl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MultiAddParameterListener implements ActionListener {
    final FocusableControl button;
    final MultiAddParameter owner;

    MultiAddParameterListener(MultiAddParameter owner, FocusableControl button) {
        super();
        this.owner = owner;
        this.button = button;
    }
    public void actionPerformed(ActionEvent evt) {
        owner.applyParameterText(button);
    }
}
