package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.math.Vec;

import java.util.ArrayList;

/**
 * A plot of up to ten series of numbers over time, drawn in pixels from the point (originX,
 * originY): the series are stacked upward in bands of plotHeight, each plotWidth wide. args[0] is
 * one number or a list of numbers, one per series. Each evaluation reads the parameters, draws
 * the background and border, hands each value to drawSeries and then calls advance. fade is
 * called whenever the number of series changes.
 */
public abstract class PlotFormula extends Formula {

    int plotWidth = 200, plotHeight = 100;
    int lineStyle;
    boolean heightSet, selected, showBackground, showBorder = true;
    double originX, originY;
    Vec backgroundColor = new Vec(1, 1, 1);
    double backgroundAlpha = 0.5;

    /**
     * Starts at -1, which no series count can equal, so the first evaluation always calls fade,
     * even for an empty list.
     */
    private int seriesCount = -1;

    protected PlotFormula(FormulaContext context) {
        super(context);
    }

    /**
     * Gives the series of a plot of len series their colours.
     */
    protected abstract void fade(int len);

    /**
     * Moves on to the next sample.
     */
    protected abstract void advance();

    protected abstract void drawSeries(int i, Complex value, int len, int serialNumber);

    /**
     * Reads the named parameters (getParams) into the fields.
     */
    abstract void readParams();

    @Override
    public Numeric compute() {
        // No argument, or a null first argument, draws nothing and leaves seriesCount and the
        // sample position unchanged.
        if (args.length == 0 || args[0].isNull())
            return Undefined.VALUE;
        Numeric v = evaluateArg(args[0]);
        ArrayList series = new ArrayList();
        if (v.getType() == 2) {
            series.add(v);
        } else if (v.getType() == 14 && ((FormulaList) v).isNumericVector()) {
            FormulaList l = (FormulaList) v;
            // Only the first ten entries are plotted; longer lists are cut, and the shorter length
            // is what fade sees.
            for (int i = 0; i < Math.min(10, l.size()); i++)
                series.add(l.get(i));
        } else {
            typeError();
            return Undefined.VALUE;
        }
        readParams();
        int len = series.size();
        // fade runs only when the count changes, so colours stay fixed while the same number of
        // series keeps coming.
        if (len != seriesCount) {
            fade(len);
            seriesCount = len;
        }

        ScriptGraphics g = context.getRenderer();
        // Everything below is drawn relative to the pen set here; pop restores the caller's pen
        // and style afterwards.
        g.push();
        g.setPen(new Vec(originX, originY, 1.0));
        // The bands are stacked upward: 3 series with plotHeight 100 give a frame 300 pixels high.
        int top = len * plotHeight;
        if (showBackground) {
            g.push();
            g.setBackColor(backgroundColor);
            g.setAlpha(backgroundAlpha);
            g.fillRect(0, 0, plotWidth, top);
            g.pop();
        }
        if (showBorder) {
            g.drawLine(0, top, plotWidth, top);
            g.drawLine(plotWidth, top, plotWidth, 0);
            g.drawLine(plotWidth, 0, 0, 0);
            g.drawLine(0, 0, 0, top);
        }
        for (int i = 0; i < len; i++)
            drawSeries(i, (Complex) series.get(i), len, len);
        g.pop();
        // advance comes after all series are drawn, so every series of one evaluation belongs to
        // the same sample.
        advance();
        return Undefined.VALUE;
    }
}
