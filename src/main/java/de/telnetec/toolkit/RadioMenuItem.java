/*
 * Makes a checkbox menu item act as one radio choice bound to an ObservableObject or an
 * ObservableInt: choosing it writes this item's value into the observable, and each observer
 * update checks the item only when the observable holds that value. Several items sharing one
 * observable thereby show a single check mark.
 */
package de.telnetec.toolkit;

import de.telnetec.controls.Intl;

import java.awt.CheckboxMenuItem;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Observable;
import java.util.Observer;

public class RadioMenuItem 
	extends CheckboxMenuItem
	implements 
		ItemListener,
		ActionListener,
		Observer
{
	private ObservableObject oo;
	private Object val;
    private ObservableInt oi;
    private int vali;
	private Frame myFrame;
    
    public void actionPerformed(ActionEvent ae) {
        // Action events take the same path as item state changes.
        itemStateChanged(null);
    }

	public RadioMenuItem(ObservableObject o, Object v) {
        
		setLabel(Intl.getModename(o.getKey() + "" + v));
		o.addObserver(this);
		addItemListener(this);
        addActionListener(this);
		oo = o;
		val = v;
		// Object values are compared by identity, so v must be the very instance the observable
		// holds.
		setState(oo.value == val);
	}
    
    
	public RadioMenuItem(ObservableInt o, int v) {
        
		setLabel(Intl.getModename(o.getKey() + "" + v));
		o.addObserver(this);
		addItemListener(this);
        addActionListener(this);
		oi = o;
		vali = v;
		setState(oi.value == vali);
	}

	public RadioMenuItem(
		String s,
		ObservableObject o,
		Object v,
		Frame frame) {
		super(s);
		o.addObserver(this);
		addItemListener(this);
        addActionListener(this);
		oo = o;
		val = v;
		setState(oo.value == val);
	}

	public void itemStateChanged(ItemEvent e) {
		// state was changed.. this can only be to turn on..
		// therefore we take this event to do our stuff

		if (myFrame != null)
			ResourceImage.setFrame(myFrame);
		if (oo != null)
			oo.setValue(val);
        if (oi != null)
            oi.setValue(vali);
        // setValue does not notify for an unchanged value, so re-clicking a checked item would
        // stay unchecked without this explicit state reset.
        if (oo != null)   
        	setState(oo.value == val);
        if (oi != null)               
            setState(oi.value == vali);
	}

	public void update(Observable o, Object v) {
		if (oo != null)
		    setState(oo.value == val);
		if (oi != null)               
           setState(oi.value == vali);  
	}

}
