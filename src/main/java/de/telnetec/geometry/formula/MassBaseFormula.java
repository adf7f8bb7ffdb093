/*
 * Base for formulas that draw on the context's plot through a shared StyleData. readParameters
 * resets that style to defaults, clears the plot through ensureComputed, then reads named child
 * parameters into it. It takes real parts of complex values, colours from lists and a flag from a
 * boolean. refreshView repaints the plot only after readParameters has run.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Complex;
import de.telnetec.math.Coordinate;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.math.Vec;
import de.telnetec.ports.StyleData;


import java.awt.Color;

public class MassBaseFormula extends Formula {
    
    public MassBaseFormula(FormulaContext c) {
        super(c);
    }
    
    /**
     * Does nothing until readParameters has set initialized.
     */
    void refreshView(){
        if (initialized)
            context.getPlot().repaint();
    }
    
    Vec needlePoints = new Vec();
    Vec needleVectors = new Vec();
    Vec savedPosition = new Vec();
    Vec tempVectorsB = new Vec();
    Vec tempVectorsC = new Vec();
    Coordinate projected = new Coordinate();
    
    
    
    /**
     * One style object, reused by every readParameters call and handed to the plot by subclasses
     * when they add a layer.
     */
    StyleData plotStyle = new StyleData();
    
    /**
     * Holds the colour parameter's unevaluated expression when that parameter is not a literal
     * real-vector list.
     */
    FormulaScript defaultColorValue = Undefined.VALUE;
    boolean initialized;

    void readParameters() {
        // initialized is cleared and then passed to ensureComputed, which clears the plot and
        // returns true, so every call wipes the plot before the styles are applied.
        initialized = false;
        // Defaults are stroke width 1, both offsets and the scale 10, ratio 0.1 and index 0, with
        // red fill, blue lines, no formula and visible false.
        plotStyle.strokeWidth = 1.0;
        plotStyle.offsetX = 10;
        plotStyle.scale = 10;
        plotStyle.offsetY = 10;
        plotStyle.ratio = 0.1;
        plotStyle.index = 0;
        initialized = ensureComputed(initialized);
        plotStyle.fillColor = Color.red;
        plotStyle.lineColor = Color.blue;
        
        plotStyle.visible = false;
        plotStyle.formula = Undefined.VALUE;
        defaultColorValue = Undefined.VALUE;

        // type codes: 14 list, 2 complex, 1 boolean
        for (int i = 0; i < getChildren().size(); i++) {
            ParamFormula pf = (ParamFormula) getChildren().get(i);
            String s = pf.getName();
            // Each parameter is evaluated once here, and the checks below test its type code.
            Numeric a = pf.args[0].compute();
            // The placeholder variable is set to Undefined after every parameter value is
            // computed.
            context.scope.hashPlaceholder.assignCopy(Undefined.VALUE);
            // A real-vector list sets the fill colour directly. Any other non-null expression is
            // kept unevaluated as the style's formula and default colour and makes the style
            // visible.
            if (s.equals("color") || s.equals("color1")) {
                if (a.getType() == 14 &&
                        ((FormulaList)a).isRealVector())
                    plotStyle.fillColor = ScriptGraphics.color((FormulaList)a);
                else if (!pf.args[0].isNull()) {                    
                    plotStyle.formula = pf.args[0];
                    defaultColorValue = pf.args[0];
                    plotStyle.visible = true;
                }
            } 
            if (s.equals("color2") ) {
                if (a.getType() == 14)
                    plotStyle.lineColor = ScriptGraphics.color((FormulaList)a);
            } 
            // linecolor is passed straight to the plot and not stored in the style.
            if (s.equals("linecolor") && a.getType() == 14) {
                context.getPlot().setLineColor((FormulaList)a);
            } 
             // Numeric parameters use their real part: factor sets the stroke width, jitter
             // offsetY, move ratio and resolution scale.
             if (s.equals("factor") && a.getType() == 2) {
                plotStyle.strokeWidth = ((Complex)a).re;
            } 
            if (s.equals("needlesize") && a.getType() == 2) {
                // needlesize is halved, so a value of 8 gives offsetX 4.
                plotStyle.offsetX = ((Complex)a).re/2;
            }
            if (s.equals("jitter") && a.getType() == 2) {
                plotStyle.offsetY = ((Complex)a).re;
            }
            if (s.equals("move") && a.getType() == 2) {
                plotStyle.ratio = ((Complex)a).re;
            }
            if (s.equals("resolution") && a.getType() == 2) {
                plotStyle.scale = ((Complex)a).re;
            }
            // stream maps true to index 1 and false to 0.
            if (s.equals("stream") && a.getType() == 1) {
                if (((BooleanValue)a).value)
                plotStyle.index= 1;
                    else
                    plotStyle.index = 0;
            }
        }
    }
    
     /**
      * Clears the plot only when the flag passed in is false and returns true in every case.
      */
     boolean ensureComputed(boolean initialized) {
        if (!initialized)
        context.getPlot().clear();
        return true;
    }
}
