package de.telnetec.controls;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
*   Dialog to edit the menu.
*/
public final class MenuEditor extends Dialog implements ActionListener
{

    public MenuEditor(Frame owner) {
        super(owner);
    }
	
	/**
	*	Called when an action takes place
	*/
	public final void actionPerformed(ActionEvent e){}
	
}
