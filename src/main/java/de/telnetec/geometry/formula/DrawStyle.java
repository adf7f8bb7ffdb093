/*
 * Draws one point at the position given by a type 14 list, with a type 2 number as its second
 * renderer parameter. Named child parameters set the style first. If any style was applied, the
 * renderer path opened for it is closed after the point. Wrong argument types report undefined,
 * and the result is always undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;
import de.telnetec.math.Vec;
import de.telnetec.math.Vec2;

public class DrawStyle extends Formula
{
  public DrawStyle(FormulaContext context)
  {
    super(context);
  }

  private Vec position=new Vec(), direction=new Vec();
    private Vec normal=new Vec();
    private Vec offset=new Vec();
    private Vec2 point2=new Vec2();
    boolean hasStyle;
  
  @Override
  public Numeric compute()
  {
      if (args[0].isNull() || args[1].isNull()) return Undefined.VALUE;
      Numeric p1=evaluateArg(args[0]);
      Numeric p2=evaluateArg(args[1]);
      if (p1.getType()!=14 || p2.getType()!=2) {
          reportUndefined();
          return Undefined.VALUE;
      }
      // Styling must come before setPoint, because it may open the path that endDraw closes
      // afterwards.
      applyStyle();     
      p1.applyTo(position);
      
      kernel.getRenderer().setPoint(position, ((Complex)p2).re);
      endDraw();
      return Undefined.VALUE;
  }   

  /**
   * Closes the path only when applyStyle opened one during this call.
   */
  private void endDraw() {
      if (hasStyle) kernel.getRenderer().endPath();
  }
  
  /**
   * Resets hasStyle first, so whether a path is open depends only on the children read in this
   * call.
   */
  private void applyStyle() {
      hasStyle=false;
          for (int i=0; i<getChildren().size(); i++) {
              ParamFormula kid=(ParamFormula)getChildren().get(i);
              String name=kid.getName();
              Numeric z=kid.args[0].compute();
              // Each name is tested independently. size and linesize both call setSize, and color
              // and linecolor both call setColor, so a later child of either pair overrides an
              // earlier one. Values of the wrong type are skipped.
              if (name.equals("size") && z.getType()==2) {
                  hasStyle=ensureBegin(hasStyle);
                  kernel.getRenderer().setSize(((Complex)z).re);
              } if (name.equals("linesize") && z.getType()==2) {
                  hasStyle=ensureBegin(hasStyle);
                  kernel.getRenderer().setSize(((Complex)z).re);
              } if (name.equals("alpha") && z.getType()==2) {
                  hasStyle=ensureBegin(hasStyle);
                  kernel.getRenderer().setAlpha(((Complex)z).re);
              } if (name.equals("color") && z.getType()==14) {
                  hasStyle=ensureBegin(hasStyle);
                  kernel.getRenderer().setColor((FormulaList)z);
              } if (name.equals("linecolor") && z.getType()==14) {
                  hasStyle=ensureBegin(hasStyle);
                  kernel.getRenderer().setColor((FormulaList)z);
              }

          }
      
  }

    /**
     * Calls beginPath only for the first applied style, so at most one path is opened per call.
     */
    private boolean ensureBegin(boolean hasStyle) {
        if (!hasStyle) kernel.getRenderer().beginPath();
        return true;
    }
}
