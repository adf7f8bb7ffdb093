package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.MathObject;
import de.telnetec.math.Vec;
import de.telnetec.ports.ColorFunction;
import gui.Colors;

import java.awt.Color;

/**
 * Colors one sample point of a color plot. It binds x, y and the coordinate pair, then evaluates
 * the owner's color expression.
 */
class ColorSampler implements ColorFunction {

    final ColorPlotFormula owner;

    ColorSampler(ColorPlotFormula thisImageFunction) {
        this.owner = thisImageFunction;
    }

    public Color colorAt(Vec d) {
        // Dehomogenized first so that x and y are plain plane coordinates.
        d.dehomogenize();
        this.owner.xValue.setReal(d.xr);
        this.owner.yValue.setReal(d.yr);

        this.owner.coordinates.clear();
        this.owner.coordinates.add(this.owner.xValue);
        this.owner.coordinates.add(this.owner.yValue);

        this.owner.env.variables.xVar.set(this.owner.xValue);
        this.owner.env.variables.yVar.set(this.owner.yValue);
        this.owner.env.variables.iterVar.set((MathObject) this.owner.coordinates);
        
        // gather information about dependency
        boolean stable = true;
        MathObject col = this.owner.args[0].evaluate();
        // Dependencies are refreshed after every evaluation so the plot knows what its color
        // expression reads.
        this.owner.updateDependencies();

        if (col.getType() == 14) {
            Vec cv2 = ((FormulaList)col).asVec();
            if (cv2 != null) {
                // A list result is treated as an RGB triple in the range 0 to 1. Example: 0.5 maps
                // to component 127.
                this.owner.clampColor(cv2);
                return Colors.get(
                    (int) (255.0 * cv2.xr),
                    (int) (255.0 * cv2.yr),
                    (int) (255.0 * cv2.zr),
                    this.owner.alpha);
            }
        }
        // A single real value is treated as gray. It is clamped, then scaled by 255 for all three
        // channels.
        if (col.getType() == 2) {
            Complex cc = (Complex) col;
            this.owner.clampGray(cc);
            int gr = (int) (255.0 * cc.re);
            return Colors.get(gr, gr, gr, this.owner.alpha);
        }

        // Any other result, or a list that cannot be turned into a vector, falls back to the
        // default color.
        return Colors.DEFAULT;
    }

}
