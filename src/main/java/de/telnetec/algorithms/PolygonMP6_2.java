/*
 * Configures PolygonMP for six sides at step 2, with nothing else overridden.
 */
package de.telnetec.algorithms;

public class PolygonMP6_2 extends PolygonMP
{
  @Override
public int getStep()
  {
    return 2;
  }
  @Override
public int getSides()
  {
    return 6;
  }
}
