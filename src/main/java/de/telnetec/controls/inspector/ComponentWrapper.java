package de.telnetec.controls.inspector;

import de.telnetec.toolkit.CComponent;

/**
 * An inspector row that only shows a component, such as a label, and holds no value. The id is
 * the message key of its text, so the inspector can relabel it when the language changes.
 */
public class ComponentWrapper implements ControllerWrapper
{
  /**
   * All three fields stay null or false until set; no setter checks its argument.
   */
  private CComponent component;
  private String id;
  private boolean special;

  public CComponent getComponent()
  {
    return component;
  }

  public void setComponent(CComponent component)
  {
    this.component = component;
  }

  public String getId()
  {
    return id;
  }

  public void setId(String id)
  {
    this.id = id;
  }

  public boolean getSpecial()
  {
    return special;
  }

  public void setSpecial(boolean special)
  {
    this.special = special;
  }
}
