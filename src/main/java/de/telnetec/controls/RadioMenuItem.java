package de.telnetec.controls;

import java.awt.CheckboxMenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Observable;
import java.util.Observer;

/**
* A radiobutton menuitem that observes a value.
*/
public class RadioMenuItem extends CheckboxMenuItem implements ItemListener, ActionListener, Observer
{
	
	/**
	*	Called on an action event
	*/
	public final void actionPerformed(ActionEvent e){}
	
	/**
	*	Called when the item state changes
	*/
	public final void itemStateChanged(ItemEvent e){}
	
	/**
	*	Called on any change
	*/
	public final void update(Observable o, Object oo){}
}
