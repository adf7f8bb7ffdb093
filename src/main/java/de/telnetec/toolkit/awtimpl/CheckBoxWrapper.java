/*
 * Plain AWT Checkbox exposed through CCheckBox, with only a label constructor.
 */
package de.telnetec.toolkit.awtimpl;

import de.telnetec.toolkit.CCheckBox;

import java.awt.Checkbox;

public class CheckBoxWrapper extends Checkbox implements CCheckBox {

    public CheckBoxWrapper(String label) {
        super(label);
    }
}
