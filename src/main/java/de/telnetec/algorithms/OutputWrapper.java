/*
 * Pairs a value with an int type code, and toString uses that code to choose how the value is
 * printed. The factories use code 4 to print an element's coordinates and code 5 to print an
 * algorithm's name with its parameters. createRaw stores a point's coord, a circle's matrix or a
 * number's value under code 0, so that value prints through its own toString.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.Circle;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointElement;
import de.telnetec.geometry.PGNumber;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;

public class OutputWrapper
{
  public Object element;
  public int type;  

  public OutputWrapper(int t, Object c)
  {
    type = t;
    element = c;
  }

  public static OutputWrapper createPGFormat(PGElement p)
  {
    // A null argument fails the instanceof test, so the method returns null.
    if (p instanceof PGElement)
    {
      return new OutputWrapper(4, p);
    }
    return null;
  }

  public static OutputWrapper createPGFormat(Algorithm p)
  {
    if (p instanceof Algorithm)
    {
      return new OutputWrapper(5, p);
    }
    return null;
  }

  public static OutputWrapper createRaw(PGElement p)
  {
    // Any element that is not a point, circle or number gives null.
    if (p instanceof PointElement)
    {
      return new OutputWrapper(0, ((PointElement) p).coord);
    }
    if (p instanceof Circle)
    {
      return new OutputWrapper(0, ((Circle) p).matrix);
    }
    if (p instanceof PGNumber)
    {
      return new OutputWrapper(0, ((PGNumber) p).value);
    }
    return null;
  }

  public String toString()
  {
    switch (type)
    {
    case 0: 
      return element.toString();
    case 1: 
      // No factory here builds codes 1 to 3, so the stored element must match the cast, or a
      // ClassCastException is thrown.
      return ((Vec) element).toPrintString();
    case 2: 
      return ((Matrix) element).toPrintString();
    case 3: 
      return ((Complex) element).toPrintString();
    case 4: 
      return ((PGElement) element).printCoord();
    case 5:
      Algorithm a = (Algorithm) element;
      return a.printName() + "(" + a.printParameters() + ")";
    }
    // Any code outside 0 to 5 prints as an empty string.
    return "";
  }
}
