/*
 * Configures PolygonMP for seven sides at step 3, with nothing else overridden.
 */
package de.telnetec.algorithms;

public class PolygonMP7_3 extends PolygonMP
{
  @Override
public int getStep()
  {
    return 3;
  }
  @Override
public int getSides()
  {
    return 7;
  }
}
