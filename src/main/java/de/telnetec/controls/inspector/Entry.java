package de.telnetec.controls.inspector;

import de.telnetec.toolkit.CComponent;

/**
 * Common view of every inspector row: a component plus the special display flag.
 */
public interface Entry 
{
	public CComponent getComponent() ;
	/**
	 * special means that we have special display treatment
	 * (e.g. important status) of this element and need some additional
	 * view/label stuff
	 */
	public boolean getSpecial();
	/**
	 * special means that we have special display treatment
	 * (e.g. important status) of this element and need some additional
	 * view/label stuff
	 */
	public void setSpecial(boolean special);

}
