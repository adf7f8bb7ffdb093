package de.telnetec.algorithms;

/**
 * Overrides only the subtitle, 2, and the side count, 5.
 */
public class PolygonMP5_2 extends PolygonMP
{
  @Override
public int getStep()
  {
    return 2;
  }
  @Override
public int getSides()
  {
    return 5;
  }
}
