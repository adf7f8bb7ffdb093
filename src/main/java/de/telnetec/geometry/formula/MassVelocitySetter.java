/*
 * Sets the velocity of a free point animated by a Mass from a 2D list. It always returns
 * Undefined.VALUE, whether or not anything changed.
 */
package de.telnetec.geometry.formula;

import de.telnetec.animations.Mass;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.math.Vec2;

public class MassVelocitySetter extends Formula {
    public MassVelocitySetter (FormulaContext c) {
        super(c);
    }

    @Override
    public Numeric compute() {
        Numeric n1 = args[0].compute();
        Numeric n2 = evaluateArg(args[1]);

        // All conditions must hold before the casts: a free element of type code 11 is treated as
        // a PointPosition, and the second value must be a 2D list.
        if (n1.getType() == 11 &&
            ((PGElement)n1).isFreePoint() &&
            n2.getType() == 14 &&
            ((FormulaList)n2).is2D()) {
            PointPosition pp = (PointPosition)n1;
            if (pp.getAnimation() != null &&
                pp.getAnimation() instanceof Mass) {
                Mass mass = (Mass)pp.getAnimation();
                Vec2 v = ((FormulaList)n2).toVec2();
                mass.vx = v.re1;
                // The second component is stored with its sign reversed, so (3, 4) sets vx to 3
                // and vy to -4.
                mass.vy = -v.re2;
            }
        }

        return Undefined.VALUE;
    }
}
