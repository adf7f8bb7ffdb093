/*
 * A label that starts with a localized wait message and, on each setCurrentValue, shows the
 * current and target values joined by localized words.
 */
package de.telnetec.toolkit.awtimpl;

import de.telnetec.controls.Intl;

import java.awt.Container;

public class ProgressDisplay extends LWLabel {

    double target = 0;				// target value
    double current = 0;				// current value

    public ProgressDisplay()
    {
	super(Intl.getMessage("Please wait"));
    }

    public void setCurrentValue(double cur)
    {
	// Doubles use Java's default formatting, so a current value of 3 prints as 3.0.
	setText( cur + " " +
	     Intl.getMessage("of") + " " +
	     target +" " +
	     Intl.getMessage("complete"));
	Container parent = getParent();
	if (parent != null)
	{
	    // Revalidates only when the label has a parent, then repaints so the new text shows.
	    invalidate();
	    parent.validate();
	}
	repaint();
    }
}
