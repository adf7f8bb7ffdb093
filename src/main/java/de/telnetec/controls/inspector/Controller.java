/*
 * Contract an inspector uses to attach itself to a control and to move values into and out of it.
 */
package de.telnetec.controls.inspector;

public interface Controller extends Entry
{
  public void setInspector(Inspector ins) ;
  public void setValue(Object val, boolean wasambiguous);
  public Object getValue();
}
