package de.telnetec.controls;

import java.awt.event.KeyAdapter;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
* To be sure, the TextFields are used in the right way.
*/
public class OnlyDigits extends KeyAdapter implements TextListener
{

    /**
    * Called, when text for the field has changed.
    */
    public final void textValueChanged(TextEvent e){}
}
