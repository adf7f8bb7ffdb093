package de.telnetec.controls;

import de.telnetec.geometry.PGElement;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
*  Dialog to edit the exercises
*/
public final class ExerciseEditor extends Dialog implements ActionListener{

    public ExerciseEditor(Frame owner) {
        super(owner);
    }
	
	/**
	*  Called when the label of an element changes
	*/
	public final void labelChange(PGElement e){}
	
	/**
	*  Called when an action takes place
	*/
	public final void actionPerformed(ActionEvent e){}
	
}
