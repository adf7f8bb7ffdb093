/*
 * An image button standing for one choice of a shared observable: it is selected when the
 * observable holds this button's value, and pressing it writes that value. Each button observes
 * its observable, so when one button sets the value, every button bound to the same observable
 * recomputes its state in update. The convenience constructors look up icon, label and tooltip
 * under the observable's key with the value appended.
 */
package de.telnetec.toolkit.awtimpl;

import app.ui.ValueControl;

import de.telnetec.controls.Intl;
import de.telnetec.toolkit.CRadioButton;
import de.telnetec.toolkit.ObservableBool;
import de.telnetec.toolkit.ObservableInt;
import de.telnetec.toolkit.ObservableObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

public class RadioButton extends ImageButton implements ActionListener,
    Observer, CRadioButton, ValueControl {
    /**
     * actionPerformed and update act on each pair whose observable is non-null.
     */
    protected ObservableObject oo;
    protected Object val;
    protected ObservableInt oi;
    protected int vali;
    protected ObservableBool ob;
    protected boolean valb;

    protected RadioButton() {

    }

    public RadioButton(ObservableObject o, Object v) {
	String icon = null;
	String text = null;
	// For example, key "mode" and value 3 are looked up as "mode3".
	icon = Intl.getIcon(o.getKey() + v);
	text = Intl.getModename(o.getKey() + v);
	setToolTipText(Intl.getTooltip(o.getKey() + v));
	init(o, v, text, icon);
    }

    public RadioButton(ObservableInt o, int v) {
	String icon = null;
	String text = null;
	icon = Intl.getIcon(o.getKey() + v);
	text = Intl.getModename(o.getKey() + v);
	setToolTipText(Intl.getTooltip(o.getKey() + v));
	init(o, v, text, icon);
    }

    public RadioButton(ObservableObject o, Object v, String text, String image) {
	init(o, v, text, image);
    }

    public void init(ObservableObject o, Object v, String text, String image) {
	// An image of "NONE" gives the literal label NONE, any other non-empty image is used as the
	// icon, and a null or empty image falls back to the text.
	cat.debug(text);
	cat.debug(image);
	// if image is set to NONE set the label to NONE
	if ((image != null) && (image.equals("NONE")))
	    setLabel("NONE");
	else if ((image != null) && (!image.equals("")))
	    setImage(image);
	else
	    setLabel(text);
	addActionListener(this);
	oo = o;
	val = v;
	oo.addObserver(this);
	// Object values are compared by reference, so the button is selected only when the observable
	// holds this exact object, not an equal one.
	setState(oo.value == val);

    }

    public void init(ObservableInt o, int v, String text, String image) {
	// Unlike the object variant, this one gives "NONE" no special treatment.
	if ((image != null) && (!image.equals("")))
	    setImage(image);
	else
	    setLabel(text);
	addActionListener(this);
	oi = o;
	vali = v;
	oi.addObserver(this);
	setState(oi.value == vali);
    }

    public void actionPerformed(ActionEvent e) {
	if (oo != null)
	    oo.setValue(val);
	if (oi != null)
	    oi.setValue(vali);
	if (ob != null)
	    ob.setValue(valb);
    }

    /**
     * Recomputes the selection from the bound observable, whoever changed it.
     */
    public void update(Observable o, Object arg) {
	if (oo != null)
	    setState(oo.value == val);
	if (oi != null)
	    setState(oi.value == vali);
	if (ob != null)
	    setState(ob.value == valb);
    }
}
