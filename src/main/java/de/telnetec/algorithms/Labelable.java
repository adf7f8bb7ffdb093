/*
 * Algorithms whose label text, index and value format can be set.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.ValueFormat;

public interface Labelable extends AlgorithmApi {
  public String getLabelText();

  public void setText(String t);

  public void setIndex(int i);

  public void setFormat(ValueFormat format);
}
