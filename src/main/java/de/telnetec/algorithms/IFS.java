/*
 * Runs an iterated function system over the input polygons: recompute fills the output element's
 * point array by repeatedly mapping a point through one input, chosen at random with probabilities
 * from the normalized cumulative weights. setWeights must run before recompute yields points,
 * because recompute does nothing while cumulative is null. setElements copies the inputs into maps
 * and sets count, on which iterate relies. export writes the inherited definition plus a colors
 * line and, per weight, probability and color-choice lines, and paint draws the element's name as
 * a label.
 */
package de.telnetec.algorithms;

import app.ui.Fonts;
import app.ui.Logger;
import app.ui.ScriptWriter;

import de.telnetec.geometry.ConvexPolygon;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.IFSElement;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.IntValue;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ViewPort;

import java.awt.Font;
import java.awt.Graphics;
import java.io.PrintWriter;
import java.util.Vector;

public class IFS extends Algorithm implements DefinableSequence, Drawable2 {

    private static final Logger log = 
        Logger.getLogger("de.telnetec.algorithms.IFS");

	public Vec point = new Vec();

	public Vector weights;

	public double probabilities[], cumulative[];

	public ConvexPolygon maps[];

	IFSElement ifsElement;

	public int count;

	public double total;

	public void recompute() {
		if (cumulative != null) {
			// each point is the previous one mapped by a transform chosen at
			// random according to the cumulative weights
			point.set(0, 0, 1);
			// Starting from (0,0,1), each mapped and dehomogenized point is both the next input
			// and the j-th stored point, so the array records one random orbit.
			for (int j = 0; j < ifsElement.nPoints; j++) {
				double f = Math.random();
				int i = 0;
				// Linear search for the first index whose cumulative value reaches f; with weights
				// 1 and 3, cumulative is {0.25, 1.0}, so f = 0.6 selects index 1.
				while (cumulative[i] < f)
					i++;
				point.assign(((ConvexPolygon) inputs[i]).transform(point)).dehomogenize();
				ifsElement.points[j].assign(point);
			}
		}
	}

	public int iterate(Vec result) {
		int i = 0;
		double f = Math.random();
		// Same search as recompute but bounded by count; the returned index tells the caller which
		// map was used, and count means none was applied and result is unchanged.
		while (((cumulative[i] < f) && i < count))
			i++;

		if (i < count)
			result.assign(maps[i].transform(result)).dehomogenize();

		return i;
	}

	public void setWeights(Vector newWeights) {
		weights = newWeights;

		// Both arrays get one slot more than there are weights; the extra slot is never written
		// and stays 0.
		cumulative = new double[newWeights.size() + 1];
		probabilities = new double[newWeights.size() + 1];

		count = weights.size();
		total = 0;

		for (int i = 0; i < count; i++) {
			cumulative[i] = ((de.telnetec.math.DoubleValue) newWeights.elementAt(i)).value;
			total += cumulative[i];
		}

		for (int i = 0; i < count; i++) {
			probabilities[i] = ((de.telnetec.math.DoubleValue) newWeights
					.elementAt(i)).value
					/ total;
		}

		// Turns the running values into a normalized cumulative table: weights 2, 1, 1 give total
		// 4 and cumulative 0.5, 0.75, 1.0.
		cumulative[0] /= total;
		for (int i = 1; i < count; i++) {
			cumulative[i] /= total;
			cumulative[i] += cumulative[i - 1];
		}
	}

	public void setElements(PGElement addends[]) {
		super.setElements(addends);
		// Sized one beyond the input count, like the weight arrays; the last slot stays null.
		maps = new ConvexPolygon[addends.length + 1];
		for (int i = 0; i < addends.length; i++) {
			maps[i] = (ConvexPolygon) inputs[i];
		}
		count = addends.length;
	}

	public void defineSequence(ElementCollection addends) {
		setElements(addends.toArray());
	}

	public PGElement[] createElements(Dispatcher disp) {
		outputs = new PGElement[1];
		outputs[0] = new IFSElement(disp);
		outputs[0].algorithm = this;
		ifsElement = (IFSElement) outputs[0];

		// Weights may still be null at creation; they are handed to the element only when already
		// set.
		if (weights != null)
			ifsElement.normalizeProbabilities(weights);

		return outputs;
	}

	public void export(PrintWriter out, boolean movable, ScriptWriter sw,
			Vector all) {
		super.export(out, movable, sw, all);
		out.println(ifsElement + ".setColors(" + ifsElement.color1Index + "," + ifsElement.color2Index + ");");

		// The null check sits in the loop condition, so without weights only the colors line is
		// written; colorChoices must hold an IntValue at every weight index.
		for (int i = 0; weights != null && i < weights.size(); i++) {
			double weight = ((de.telnetec.math.DoubleValue) weights.elementAt(i)).value;
			int color = ((IntValue) ifsElement.colorChoices.elementAt(i)).value;
			out.println(ifsElement + ".setprob(" + i + "," + weight + ");");
			out.println(ifsElement + ".setifscolorchoice(" + i + "," + color + ");");
		}
	}

	public void paint(Graphics g, int ofsx, int ofsy, ViewPort vp) {
		log.debug("DRAW IFS");
		g.setColor(vp.view.getColor());
		Font f = g.getFont();
		g.setFont(Fonts.labelFont);
		g.drawString(ifsElement.toString(), ofsx + 10, ofsy + 10);

		g.setFont(f);
	}

}
