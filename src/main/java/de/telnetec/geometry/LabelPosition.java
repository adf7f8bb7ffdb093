/*
 * Holds a point label's pixel offsets, line offset and ratios, plus oCoord, a reference copy of
 * the point's coordinates with a sign. It serves as an undoable value: assign and getCopy copy all
 * fields. save copies the given object into this, and restore copies this into the given object.
 */
package de.telnetec.geometry;

import de.telnetec.math.Assignable;
import de.telnetec.math.Vec;
import de.telnetec.toolkit.undo.Restorer;

public class LabelPosition implements Assignable,Restorer {
  public int poffx=3;
  public int poffy=3;
  public int loff=1;
  public boolean flipped=false;
  /**
   * The clipped flag picks between lratio and clippedLratio in both lratio(boolean) and setLratio.
   */
  private double lratio=0;
  private double clippedLratio=0.2;
  private PointElement idea;
  public Vec oCoord = new Vec();
  public int sign = 1;

 public String toString ()
 {
   StringBuffer sb = new StringBuffer();
   sb.append('(');
   sb.append(poffx); sb.append(',');
   sb.append(poffy); sb.append(',');
   sb.append(loff); sb.append(',');
   sb.append(flipped); sb.append(',');
   sb.append(lratio); sb.append(',');
   sb.append(clippedLratio); sb.append(',');
   sb.append(sign); sb.append(')');
   return sb.toString();
 }

  /**
   * id must be a PointElement or the cast throws. oCoord is set to coord times sign.
   */
  public LabelPosition (int px, int py, int l, 
			boolean flip, double lr, double clr, int s, PGElement id)
  {
    poffx = px;
    poffy = py;
    loff = l;
    flipped = flip;
    lratio = lr;
    clippedLratio = clr;
    sign = s;
    idea = (PointElement)id;
    oCoord.assign (idea.coord);
    oCoord.mul (sign);
  }

  public LabelPosition () { idea = null; }
  public LabelPosition (PointElement f) { idea = f; }

  public void assign (Assignable a) { assign ((LabelPosition) a); }

  public void assign (LabelPosition a)
  {
    poffx = a.poffx;
    poffy = a.poffy;
    loff = a.loff;
    flipped = a.flipped;
    lratio = a.lratio;
    idea = a.idea;
    clippedLratio = a.clippedLratio;
    sign = a.sign;
    oCoord.assign (a.oCoord);
  }

  /**
   * Compares the point by identity and every other field by value; resembles relies on this.
   */
  private boolean equals (LabelPosition a)
  {
    return (poffx == a.poffx) &&
      (poffy == a.poffy) &&
      (loff == a.loff) &&
      (flipped == a.flipped) &&
      (idea == a.idea) &&
      (lratio == a.lratio) &&
      (clippedLratio == a.clippedLratio) &&
      (sign == a.sign) && oCoord.equals (a.oCoord);
  }

  public Object clone ()
  {
    LabelPosition a = new LabelPosition (idea);
    a.assign (this);
    return a;
  }

  public boolean resembles (Object x) { return equals ((LabelPosition)x); }
  public void restore (Object x) { ((LabelPosition)x).assign (this); }
  public void save (Object x) { assign ((LabelPosition)x); }

  /**
   * Keeps oCoord on the same side as before, where sc is the real dot product over the real and
   * imaginary parts. For example, oCoord (1,0,1) and c (-1,0,-1) give sc = -2, so oCoord becomes
   * (1,0,1) and sign becomes -1. An sc of 0 keeps sign 1.
   */
  public void update (Vec c) {
    double sc = (c.re1 * oCoord.re1 + c.im1 * oCoord.im1 + 
		 c.re2 * oCoord.re2 + c.im2 * oCoord.im2 + 
		 c.re3 * oCoord.re3 + c.im3 * oCoord.im3 );
    oCoord.assign (c);
    sign = 1;
    if (sc < 0) {
      oCoord.mul (-1.0);
      sign = -1;
    }
  }

  public double lratio (boolean clipped)
  {
    return clipped ? clippedLratio : lratio;
  }

  public void setLratio (double r, boolean clipped)
  {
	  if (clipped) {
		  clippedLratio = r;
	  } else {
		  lratio = r;
	  }
  }

  /**
   * New instances have no point attached.
   */
  public Restorer newInstance ()  { return new LabelPosition (); }

  public Assignable getCopy () {
    Assignable ret = new LabelPosition ();
    ret.assign (this);
    return ret;
  }
}
