/*
 * An image button bound to an ObservableBool: update copies the boolean into the button's state,
 * and select flips the boolean. Icon, label and tooltip are looked up by the boolean's key.
 */
package de.telnetec.toolkit.awtimpl;

import de.telnetec.controls.Intl;
import de.telnetec.toolkit.CToggleButton;
import de.telnetec.toolkit.ObservableBool;

import java.util.Observable;
import java.util.Observer;

public class ToggleButton extends ImageButton implements Observer,
    CToggleButton {

    private ObservableBool bool;

    public ToggleButton(ObservableBool b) {
	String icon = null;
	String text = null;
	icon = Intl.getIcon(b.getKey());
	text = Intl.getModename(b.getKey());
	setToolTipText(Intl.getTooltip(b.getKey()));
	init(b, text, icon);
    }

    public void init(ObservableBool b, String text, String image) {
	// Any non-null image, even an empty string, is used as the icon; only null falls back to the
	// text.
	if (image != null)
	    setImage(image);
	else
	    setLabel(text);
	b.addObserver(this);
	setState(b.value);
	bool = b;
    }


    public void update(Observable o, Object arg) {
	setState(bool.value);
    }

    public void select() {
	// Only the boolean changes here; the button's state changes when update is called.
	bool.setValue(!bool.value);
    }

}
