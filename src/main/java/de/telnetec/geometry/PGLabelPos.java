/*
 * Keeps the placement settings of one label attached to a PGFlat: integer offsets, a flip flag,
 * two length ratios chosen by a clipped flag, and an oriented copy of the element's coordinates in
 * oCoord together with its sign. assign copies every field, and save, restore, clone and the copy
 * constructor all go through it, so a PGLabelPos can act as its own undo snapshot under the
 * Restorer scheme. update keeps the direction of oCoord stable when new coordinates arrive.
 */
package de.telnetec.geometry;

import de.telnetec.math.Assignable;
import de.telnetec.math.Vec;

public class PGLabelPos implements Assignable, Restorer {
  public int poffx=3;
  public int poffy=3;
  public int loff=1;
  public boolean flipped=false;
  public double lratio;
  public double clippedLratio=.2;
  public PGFlat idea;
  public Vec oCoord=new Vec();

  public int sign=1;

  public final String toString() {
    StringBuffer b=new StringBuffer();
    b.append('(');
    b.append(poffx);
    b.append(',');
    b.append(poffy);
    b.append(',');
    b.append(loff);
    b.append(',');
    b.append(flipped);
    b.append(',');
    b.append(lratio);
    b.append(',');
    b.append(clippedLratio);
    b.append(',');
    b.append(sign);
    b.append(')');
    return b.toString();
  }

  public PGLabelPos() {
  }

  /**
   * idea must be a PGFlat or the cast throws ClassCastException; oCoord starts as its coords
   * multiplied by sign, so sign -1 stores the reversed vector.
   */
  public PGLabelPos(int poffx, int poffy, int loff, boolean flipped, 
	      double lratio, double clippedLratio,
	      int sign, 
	      PGElement idea) {
    this.poffx=poffx;
    this.poffy=poffy;
    this.loff=loff;
    this.flipped=flipped;
    this.lratio=lratio;
    this.clippedLratio=clippedLratio;
    this.sign=sign;
    this.idea=(PGFlat)idea;
    oCoord.assign(this.idea.coords);
    oCoord.mul(this.sign);
  }

  public PGLabelPos(PGFlat idea) {
    this.idea=idea;
  }

				  
  /**
   * Copies every field from p, since save delegates to assign.
   */
  public PGLabelPos(PGLabelPos p) {
    save(p);
  }


  public final void assign(Assignable other) {
    assign((PGLabelPos)other);
  }

  public final void assign(PGLabelPos p) {
    this.poffx=p.poffx;
    this.poffy=p.poffy;
    this.loff=p.loff;
    this.flipped=p.flipped;
    this.lratio=p.lratio;
    this.idea=p.idea;
    this.clippedLratio=p.clippedLratio;
    this.sign=p.sign;
    oCoord.assign(p.oCoord);
  }
  
  /**
   * idea is compared by reference and the ratios with exact ==, so positions on two distinct
   * elements never match even if their values agree.
   */
  public final boolean equals(PGLabelPos p) {
    if (this.poffx==p.poffx &&
	this.poffy==p.poffy &&
	this.loff==p.loff && 
	this.flipped==p.flipped && 
	this.idea==p.idea && 
	this.lratio==p.lratio &&
	this.clippedLratio==p.clippedLratio &&
	this.sign==p.sign && 
	this.oCoord.equals(p.oCoord)) 
      return true;
    else return false;
  }   

  
  public final Object clone() {
    PGLabelPos p=new PGLabelPos(this.idea);
    p.assign(this);
    return p;
  }

  public final boolean resembles(Object p) {
    return equals((PGLabelPos)p);
  }

  public final void restore(Object p) {
    ((PGLabelPos)p).assign(this);
  }

  public final void save(Object p) {
    assign((PGLabelPos)p);
  }


  // Takes over p, flipped if needed so that it points the same way as the old oCoord
  public final void update(Vec p) {    
    // Sums the products of matching re and im components of p and the old oCoord; a negative sum
    // means p points away from it, e.g. an old re1=1 and a new re1=-1 (all else 0) give -1, so
    // oCoord is stored as re1=1 and sign becomes -1.
    double dproduct=
      p.re1*oCoord.re1+p.im1*oCoord.im1+
      p.re2*oCoord.re2+p.im2*oCoord.im2+
      p.re3*oCoord.re3+p.im3*oCoord.im3;
    
    oCoord.assign(p); 
    sign=1;
    if (dproduct<0) {
      oCoord.mul(-1);
      sign=-1;
    }
  }
  
  public final double lratio(boolean clipped) {
    return clipped?clippedLratio:lratio;
  }
  
  public final void setLratio(double ratio, boolean clipped) {
    if (clipped) 
      clippedLratio=ratio;
    else 
      lratio=ratio;
  }
}
