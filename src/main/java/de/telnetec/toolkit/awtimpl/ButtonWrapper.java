/*
 * AWT Button adapted to CButton: the constructor applies the shared dialog font, and tooltip
 * requests are only logged as warnings, because a plain AWT button cannot show one.
 */
package de.telnetec.toolkit.awtimpl;

import de.telnetec.toolkit.CButton;
import de.telnetec.toolkit.UI;

import java.awt.Button;

import org.apache.log4j.Category;

/**
 * The wrapper of the awt-button class.
 */
public class ButtonWrapper extends Button implements CButton {
    
    private static final Category cat =
    	Category.getInstance("cinderella.toolkit.ButtonWrapper");

    public void setToolTipText(String s) {
    	cat.warn("tooltip not supported for AWT Button");
    }

    public ButtonWrapper(String s) {
        super(s);
        setFont(UI.dialogfont);
    }


}
