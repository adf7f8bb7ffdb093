/*
 * Hook that InspectorLink runs after a successful set. The base doIt and setEl do nothing, and
 * setAim only stores a target.
 */
package de.telnetec.controls.inspector;

public class InspectAction
{
  public Object aim;
  public void setAim(Object aim)
  {
    this.aim = aim;
  }
  public void doIt()
  {
  }
  public void setEl(Object el)
  {
  }
}
