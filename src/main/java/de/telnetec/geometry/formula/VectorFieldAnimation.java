/*
 * Adds an animated vector-field layer to the plot. Each compute call reads the style parameters,
 * which clears the plot, then creates a DragHandler2 for this formula and adds it as a layer with
 * the shared plotStyle. It always returns Undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Coordinate;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class VectorFieldAnimation extends MassBaseFormula {

    public VectorFieldAnimation(FormulaContext c) {
        super(c);
    }

    Coordinate points = new Coordinate();

    @Override
    public Numeric compute() {
        // startup job
        startAnimation();

        return Undefined.VALUE;
    }

    Complex tempA = new Complex();
    Complex tempB = new Complex();
    FormulaList results = new FormulaList();

    private void startAnimation() {
        // This must come before addLayer so the layer receives the freshly read style.
        readParameters();
        DragHandler2 j = new DragHandler2(this);
        context.getPlot().addLayer(j, plotStyle);
    }
}
