/*
 * Free point held relative to a basis element. setElements takes the basis and its inverse from
 * the first input. recompute maps position through the inverse into the element's coordinate, and
 * prepare and moveElement map coordinates back through the basis into anchor, offset and target.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.PGBasis;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;

public class FreePointBasis 
extends FreePoint
implements MovableFree  {
  
  private Matrix basis, invbasis;
  private PGBasis pgBasis;
  private Vec tmp = new Vec();
  
  public void recompute() {
    element.coordinate.assign(position);
    element.coordinate.mul(invbasis);
    element.coordinate.normalizeMax();
    element.coordinate.flag = 0;
  }
  
  public void setElements(PGElement[] p) {
    inputs = p.clone();
    
    try {
      pgBasis   = (PGBasis)(inputs[0]);
      basis   	= ((PGBasis)(inputs[0])).basis;
      invbasis 	= ((PGBasis)(inputs[0])).invbasis;
    } catch (Exception exc) {
      exc.printStackTrace();
    }
  }
  
  public void prepare() {
    anchor.assign(element.coordinate).mul(basis).normalizeMax();
    // While dragging, offset is the anchor disturbed by 0.02; otherwise it is the target last set
    // by moveElement.
    if (dragging) {
      offset.assign(anchor).disturb(0.02);
    }
    else 
      offset.assign(target);
  }
  
  public void moveElement(PGElement mover, Vec pos) {
    target.assign(pos).mul(basis).normalizeMax();
    dragging = false;
  }
  
  public String printParameters() {
    StringBuffer b = new StringBuffer();
    b.append(inputs[0].printLabel());
    b.append(";");
    // Output is the basis label, a semicolon, then position converted by the basis into normalized
    // form.
    pgBasis.toNormPos(position, tmp);
    b.append(tmp.toPrintString());
    
    return b.toString();
  }

}
