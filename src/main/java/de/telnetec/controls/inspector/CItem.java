/*
 * Abstract base for the inspector's value controls. It keeps the special display flag and the
 * inspector reference that subclasses notify when the user changes a value. Subclasses supply the
 * value conversion and the widget.
 */
package de.telnetec.controls.inspector;

import de.telnetec.toolkit.CComponent;

public abstract class CItem implements Controller
{

  public boolean getSpecial() {
	return special;
  }

  public void setSpecial(boolean special) {
	this.special = special;
  }

  private boolean special;

  protected Inspector inspector;

  public void setInspector(Inspector ins)
  {
    this.inspector = ins;
  }

  public abstract void setValue(Object val, boolean wasambiguous);

  public abstract Object getValue();

  public abstract CComponent getComponent();
}
