/*
 * Objects that can be shown in an inspector implement this to attach and detach a given inspector.
 */
package de.telnetec.controls.inspector;

public interface Inspectable
{
  public void registerInspect(Inspector ins);
  public void unregisterInspect(Inspector ins) ;
}
