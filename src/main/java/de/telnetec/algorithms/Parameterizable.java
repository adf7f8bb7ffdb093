/*
 * A keyed object that takes a Complex parameter through setParam.
 */
package de.telnetec.algorithms;

import de.telnetec.math.Complex;
import de.telnetec.toolkit.KeyObject;

public interface Parameterizable extends KeyObject
{
  public void setParam(Complex param);

  public String getKey();
}
