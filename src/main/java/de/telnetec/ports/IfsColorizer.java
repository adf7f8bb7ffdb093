/*
 * Runs the chaos game for an iterated function system as a repeated task. Each execute applies up
 * to 50 randomly chosen maps to the construction's shared vector, blends a running average colour
 * toward the chosen map's colour, and plots each point that falls on screen. The vector, colour
 * indices and averages all live in the GenericIFS construction, which the constructor and reload
 * prepare before any step runs.
 */
package de.telnetec.ports;

import app.ui.BaseElement;
import app.ui.ColorFactory;

import de.telnetec.algorithms.IFS;
import de.telnetec.geometry.IfsElement;
import de.telnetec.geometry.RenderState;
import de.telnetec.math.IntValue;

import java.awt.Color;
import java.awt.Point;

class IfsColorizer extends BaseElement {

    private Point point = new Point();
    private int iterations = 0;
    private double alpha;
    private boolean finished = false;
    final GenericIFS construction;

    public IfsColorizer(final GenericIFS construction) {
        this.construction = construction;

        construction.element2.prepare(construction.canvas.view.getViewRoot(), construction.canvas.view);

        alpha = construction.element.getColorChoice(construction.getStyle());

        // The orbit starts at (0, 0, 1).
        construction.vector.set(0.0, 0.0, 1.0);

        for (int i = 0; i < ((IFS) construction.element.ifs).probabilities.length; i++) {
            // One colour index per map is read, in order, from the element's point list.
            construction.colorIndices[i] = ((IntValue) ((IfsElement) construction.element).points.elementAt(i)).value;
        }

        // compute initial average color
        construction.computeAverageColor();
        RenderState.resetFlag = true;
    }

    void reload() {
        construction.element2.prepare(construction.canvas.view.getViewRoot(), construction.canvas.view);
        alpha = construction.element.getColorChoice(construction.getStyle());

        for (int i = 0; i < ((IFS) construction.element.ifs).probabilities.length; i++) {
            construction.colorIndices[i] = ((IntValue) ((IfsElement) construction.element).points.elementAt(i)).value;
        }

        construction.computeAverageColor();
    }

    @Override
    public void execute() {

        // Syncing changeCount first makes reload run only once per colour change.
        if (((IfsElement) construction.element).changeCount != construction.colorChoice) {
            ((IfsElement) construction.element).changeCount = construction.colorChoice;
            reload();
        }

        // Each call makes at most 50 steps, and finish() stops any further steps.
        for (int i = 0; i < 50 && !finished; i++) {

            iterations++;
            final int choiceIndex = ((IFS) construction.element.ifs).chooseAndApply(construction.vector);
            final double opacity = ((IFS) construction.element.ifs).probabilities[choiceIndex];

            construction.canvas.toPixel(construction.vector, point);
            final boolean visible = construction.canvas.toPixel(construction.vector, point);
            // The flag set in the constructor is cleared once, on the 10000th step, since
            // iterations only grows.
            if (iterations == 10000) {
                RenderState.resetFlag = false;
            }

            // The chosen map's probability is the share of the old average that is kept, so rare
            // maps pull the colour harder: probability 0.25, average 200 and map red 100 give 50 +
            // 75 = 125.
            construction.avgRed = construction.avgRed * opacity + (1 - opacity) * construction.reds[choiceIndex];
            construction.avgGreen = construction.avgGreen * opacity + (1 - opacity) * construction.greens[choiceIndex];
            construction.avgBlue = construction.avgBlue * opacity + (1 - opacity) * construction.blues[choiceIndex];

            final Color color = ColorFactory.create((int) construction.avgRed, (int) construction.avgGreen,
                    (int) construction.avgBlue, alpha);

            // Every step updates the colour, but only points that toPixel reports as visible are
            // plotted.
            if (visible) {
                construction.plot(color, point);
            }
        }
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean isActive() {
        return finished;
    }

    public void finish() {
        // Stops execute from making further steps.
        finished = true;
    }
}
