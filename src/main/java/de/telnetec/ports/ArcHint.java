/*
 * Draws a preview arc through three positions by running the Arc algorithm on three private
 * points. setupHint must run once first: it feeds those points to the algorithm, takes its first
 * output and wraps it in a view element. After that, updateHint copies new coordinates into the
 * same points and recalculates, and drawPreHint redraws the element.
 */
package de.telnetec.ports;

import de.telnetec.Cindy;
import de.telnetec.algorithms.Arc;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPoint;
import de.telnetec.geometry.PGVector;
import de.telnetec.math.Vec;

import java.awt.Graphics;

public class ArcHint implements Hinter {

    private PGPoint firstPoint = new PGPoint();
    private PGPoint secondPoint = new PGPoint();
    private PGPoint thirdPoint = new PGPoint();
    private Arc arcAlgorithm = new Arc();
    private PGElement arc;

    private ViewPortElement hintEArc;

    public ArcHint() {}

    public void updateHint(Vec p1, Vec p2, Vec p3) {
	// These points are the algorithm's inputs, so assigning their coordinates in place moves the
	// arc without rebuilding it.
	firstPoint.coord.assign(p1);
	secondPoint.coord.assign(p2);
	thirdPoint.coord.assign(p3);
	arcAlgorithm.recalc();
    }

    public void setupHint(ViewPort viewPort, Cindy kernel) {
	PGVector hintP = new PGVector();

	arcAlgorithm.setProgram(kernel.program);
	hintP.addElement(firstPoint);
	hintP.addElement(secondPoint);
	hintP.addElement(thirdPoint);
	arcAlgorithm.createInput(hintP);
	arc = arcAlgorithm.createOutput()[0];
	arc.setKernel(kernel);
	arc.setDefaultAppearance();
	arc.getAppearance().setColor(22);

	hintEArc = viewPort.fittingVPElementFor(arc);
	hintEArc.idea = arc;
    }

    public void drawPreHint(Graphics g, ViewPort viewPort) {
	hintEArc.recalc();
	hintEArc.draw(g);
    }

    public void drawPostHint(Graphics g, ViewPort viewPort) {
    }
}
