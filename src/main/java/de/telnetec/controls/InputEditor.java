package de.telnetec.controls;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
*   Dialog to edit the Input fields
*/
public final class InputEditor extends Dialog implements ActionListener, TextListener {

    public InputEditor(Frame owner) {
        super(owner);
    }

    /**
    *  Called when an action takes place
    */
    public final void actionPerformed(ActionEvent e){}

    /**
    *  Called when the text of the fields changes
    */
    public final void textValueChanged(TextEvent e){}
}
