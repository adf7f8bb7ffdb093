/*
 * Sets the velocity of a movable point's Mass animation from a two-component vector. Other
 * argument types, a missing animation or an animation of another kind leave everything unchanged.
 * The result is always undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.animations.Mass;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointElement;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;
import de.telnetec.math.Vec2;

public class SetMassVelocity extends Formula
{
  public SetMassVelocity(FormulaContext context)
  {
    super(context);
  }
  
  @Override
  public Numeric compute()
  {
      if (args[0].isNull() || args[1].isNull()) {
          return Undefined.VALUE;
      }

      Numeric p=args[0].compute();
      Numeric p2=evaluateArg(args[1]);

            
      if (p.getType() == 11 && ((PGElement)p).isMovable()
              && p2.getType()==14
              && ((FormulaList)p2).isVec2()) {
          PointElement mass=(PointElement)p;
          if (mass.getAnimation() != null) {
              if (mass.getAnimation() instanceof Mass) {
                  Mass mass2=(Mass)mass.getAnimation();                  
                  Vec2 vel=((FormulaList)p2).asVec2();
                  mass2.vx=vel.re1;
                  // The second component is negated, so the vector (3, 4) stores vx 3 and vy -4.
                  mass2.vy=-vel.re2;
              }
          }               
      }
      return Undefined.VALUE;
  }
}
