package de.telnetec.controls;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
*   Dialog to edit the hint for an exercise
*/
public final class HintEditor extends Dialog  implements ActionListener,TextListener {

    public HintEditor(Frame owner) {
        super(owner);
    }

    /**
    *  Called when text is typed into the fields
    */
    public final void textValueChanged(TextEvent e){}

    /**
    *  Called when an action takes place
    */
    public final void actionPerformed(ActionEvent e){}
}
