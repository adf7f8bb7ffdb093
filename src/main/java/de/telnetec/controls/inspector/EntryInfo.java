package de.telnetec.controls.inspector;

import java.util.Vector;

/**
 * class to store different information about entries
 * as category, Vector of associated masters/links
 */
public final class EntryInfo
{
  /**
   * Plain data holder; associatedLinks starts null while associatedMasters starts as an empty
   * Vector.
   */
  public String category;
  public Vector associatedLinks;

  public Vector associatedMasters = new Vector();
  public int layer1;
  public int layer2;
  public int layer3;
  public String pos;
}
