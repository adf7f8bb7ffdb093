/*
 * Text field control for a string property. setValue shows the value's toString, and getValue
 * returns the field's raw text.
 */
package de.telnetec.controls.inspector;

import de.telnetec.toolkit.CComponent;
import de.telnetec.toolkit.CLabel;
import de.telnetec.toolkit.CTextField;
import de.telnetec.toolkit.UI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * UserInterface representative for simple Textfields
 * (e.g. name of elements)
 */
public class TextEntry extends CItem implements ActionListener 
{
	protected CTextField tf = UI.getTextField("",15);
	CLabel tfX = UI.getLabel("                   ");
	boolean inited = false;

	/**
	 * Registers the enter listener, and the inited flag keeps repeated calls from adding it twice.
	 * Until init runs, pressing enter does not notify the inspector.
	 */
	public void init()
	{
		if(!inited)
			tf.addActionListener(this);
		inited = true;
	}
	
	/**
	 * Returns this so it can be chained with init.
	 */
	public TextEntry setEditable(boolean b)
	{
		tf.setEditable(b);
		return this;
	}

	public CComponent getComponent()
	{
		return tf;
	}

	public void actionPerformed(ActionEvent e)
	{
		inspector.update(this);
	}

	/**
	 * set this textfields text
	 * if ambiguous, it is empty now
	 */
	public void setValue(Object val, boolean wasambiguous)
	{
		// An ambiguous value clears the field, so getValue then returns an empty string.
		if(wasambiguous)
		{
			tf.setText("");
			return;
		}

		tf.setText(val.toString());
	}

	public Object getValue()
	{
		String st = tf.getText();
		String text = st;
		return text;
	}
}
