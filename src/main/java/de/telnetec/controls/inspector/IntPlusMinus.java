/*
 * Plus and minus buttons for an integer property. Clicks do not change the value here; they ask
 * the inspector to increase or decrease it, passing the max or min given to the constructor as the
 * limit. setValue and getValue hold the current value in an observable int.
 */
package de.telnetec.controls.inspector;

import de.telnetec.toolkit.CButton;
import de.telnetec.toolkit.CComponent;
import de.telnetec.toolkit.CPanel;
import de.telnetec.toolkit.ObservableInt;
import de.telnetec.toolkit.UI;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * +- buttons to increase or decrease value
 */
public class IntPlusMinus extends CItem implements ActionListener
{
	private ObservableInt integer = new ObservableInt("int", 0);
	private CPanel p;
	private static int CORRUPT_KEY = Integer.MAX_VALUE;
	int max = 0;
	int min = 0;

	public IntPlusMinus(String name, int min, int max)
	{
		// Replaces the observable created by the field initialiser with one named after the
		// property.
		this.integer = new ObservableInt(name, 0);
		p = UI.getPanel();
		p.setLayout(new GridLayout(1, 2));

		CButton plus = UI.getButton("+");
		CButton minus = UI.getButton("-");

		p.add(plus);
		p.add(minus);
		plus.addActionListener(this);
		minus.addActionListener(this);
		this.min = min;
		this.max = max;
	}

	/**
	 * !!!OVERRIDE!!!
	 */
	public CComponent getComponent()
	{
		return p;
	}

	/**
	 * !!!OVERRIDE!!!
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Dispatch compares the event's action command with the "+" and "-" strings.
		if(e.getActionCommand().equals("+"))
			inspector.increase(this, this.max);
		if(e.getActionCommand().equals("-"))
			inspector.decrease(this, this.min);
	}

	/**
	 * sets value according to whether was ambiguous or not
	 */
	public void setValue(Object val, boolean wasambiguous)
	{
		// An ambiguous value is stored as Integer.MAX_VALUE, which getValue then returns.
		if(!wasambiguous)
			this.integer.setValue(((Integer) val).intValue());
		else
			this.integer.setValue(CORRUPT_KEY);
	}

	public Object getValue()
	{
		return new Integer(integer.getValue());
	}
}
