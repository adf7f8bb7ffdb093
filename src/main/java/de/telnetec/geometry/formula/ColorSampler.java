/*
 * Supplies per-point colours for a shaded plot by evaluating the first argument of the owning
 * ShadedPlotFormula at each sampled position. colorAt writes the point's coordinates into fields
 * on the owner and binds them to the environment's x, y and placeholder variables before it
 * evaluates, so every call overwrites that shared owner state.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Vec;
import de.telnetec.ports.ColorProvider;
import de.telnetec.toolkit.MixColor;

import java.awt.Color;

class ColorSampler implements ColorProvider {

    final ShadedPlotFormula owner;

    ColorSampler(ShadedPlotFormula thisImageFunction) {
        this.owner = thisImageFunction;
    }

    public Color colorAt(Vec d) {
        d.dehomogenize();
        this.owner.xValue.setReal(d.re1);
        this.owner.yValue.setReal(d.re2);

        this.owner.coordinates.clear();
        this.owner.coordinates.add(this.owner.xValue);
        this.owner.coordinates.add(this.owner.yValue);

        this.owner.env.variables.xVar.set(this.owner.xValue);
        this.owner.env.variables.yVar.set(this.owner.yValue);
        this.owner.env.variables.hashPlaceholder.set((Numeric) this.owner.coordinates);
        
        // gather information about dependency
        boolean stable = true;
        // Evaluation must follow the bindings above, because it reads them; updateDependencies
        // runs after it on every call.
        Numeric col = this.owner.args[0].evaluate();
        this.owner.updateDependencies();

        // A list that converts to a vector is read as RGB in 0..1 after clampColor; e.g. (0.5, 1,
        // 0) gives (127, 255, 0).
        if (col.getType() == 14) {
            Vec cv2 = ((FormulaList)col).asVec();
            if (cv2 != null) {
                this.owner.clampColor(cv2);
                return MixColor.getHashedColor(
                    (int) (255.0 * cv2.re1),
                    (int) (255.0 * cv2.re2),
                    (int) (255.0 * cv2.re3),
                    this.owner.alpha);
            }
        }
        if (col.getType() == 2) {
            Complex cc = (Complex) col;
            this.owner.clampGray(cc);
            int gr = (int) (255.0 * cc.re);
            return MixColor.getHashedColor(gr, gr, gr, this.owner.alpha);
        }

        // Any other result, or a list that gives no vector, yields fully transparent black.
        return MixColor.getHashedColor(0, 0, 0, 0.0);
    }

}
