/*
 * Composes two transformations, given as SizedElement inputs, into one output element. The flag
 * reversed, set by isConstructible and again by setElements, chooses between two modes, so
 * setElements must run before createElements, which builds a different output for each. In plain
 * mode the output is a MatrixTransform whose point and line matrices are products of the inputs'
 * matrices; in reversed mode it is a PointMapping whose start and end matrices mix both inputs'
 * start and end matrices, signed by the first input's orientation. createElements keeps references
 * to the output's matrices, and recompute writes into them in place.
 */
package de.telnetec.algorithms;

import app.ui.Fonts;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.ConvexPolygon;
import de.telnetec.geometry.MatrixTransform;
import de.telnetec.geometry.PointMapping;
import de.telnetec.geometry.SizedElement;
import de.telnetec.math.Matrix;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ViewPort;

import java.awt.Font;
import java.awt.Graphics;

public class TrCompose
  extends Algorithm
  implements Definable, Drawable, Drawable2 {

  /**
   * References into the output MatrixTransform's point and line matrices, filled in by
   * createElements.
   */
  Matrix startA, startB;
  /**
   * In plain mode these hold the inputs' point and line matrices, despite their names.
   */
  Matrix firstStart, firstEnd;
  Matrix secondStart, secondEnd;
  Matrix compStart, compEnd;
  Matrix firstStartV, firstEndV;
  Matrix secondStartV, secondEndV;

  SizedElement first;
  SizedElement second;

  boolean reversed = false;

  public void recompute() {
    if (!reversed) {
      firstStart = first.getPointMatrix();
      secondStart = second.getPointMatrix();
      firstEnd = first.getLineMatrix();
      secondEnd = second.getLineMatrix();

      // Point matrices combine with point matrices and line matrices with line matrices, the first
      // input's copy multiplied by the second's.
      startA.setFromMatrix(firstStart).multiply(secondStart);
      startB.setFromMatrix(firstEnd).multiply(secondEnd);

    }
    if (reversed) {
      firstStartV=first.getStartMatrix();
      firstEndV=first.getEndMatrix();
      secondStartV=second.getStartMatrix();
      secondEndV=second.getEndMatrix();
      
      int a=first.getOrientation();
      int b=second.getOrientation();
      // tmp is reused, so each target is finished before tmp is overwritten. Writing X·Y for X
      // copied then multiplied by Y, orientation a = 1 gives the output start matrix
      // secondStart·firstStart − secondEnd·firstEnd and end matrix secondStart·firstEnd +
      // secondEnd·firstStart; a = -1 flips the sign of the a-scaled terms. The output orientation
      // is the product, so 1 and -1 give -1.
      tmp.setFromMatrix(secondStartV).multiply(firstStartV);
      compEnd.setFromMatrix(secondEndV).multiply(firstEndV).scale((double) -a).add(tmp);
      tmp.setFromMatrix(secondStartV).multiply(firstEndV);
      compStart.setFromMatrix(secondEndV).multiply(firstStartV).scale((double) a).add(tmp);
      ((PointMapping)(outputs[0])).updateMatrices();
      ((PointMapping)(outputs[0])).setOrientation(a*b);
    }

  }

  @Override
  public void setElements(PGElement[] in) {
    // The array is cloned so later changes to the caller's array do not reach inputs.
    inputs = (PGElement[]) in.clone();
    try {
      first = (SizedElement) inputs[0];
      second = (SizedElement) inputs[1];
      // a construction file gives only the inputs: point mappings compose in the reversed form
      reversed = first.pointMapping || second.pointMapping;
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  Matrix tmp = new Matrix();

  public PGElement[] createElements(Dispatcher g) {
    if (!reversed) {
      outputs = new PGElement[] { new MatrixTransform(g)};
      startA = ((SizedElement) outputs[0]).getPointMatrix();
      startB = ((SizedElement) outputs[0]).getLineMatrix();
      outputs[0].algorithm = this;
      // Each flag is set on the output only when both inputs carry it; otherwise it is left
      // untouched.
      if (((SizedElement) inputs[1]).similarity
        && ((SizedElement) inputs[0]).similarity) {
        ((SizedElement) outputs[0]).similarity = true;
      }
      if (((SizedElement) inputs[1]).affine
        && ((SizedElement) inputs[0]).affine) {
        ((SizedElement) outputs[0]).affine = true;
      }
      if (((SizedElement) inputs[1]).isometry
        && ((SizedElement) inputs[0]).isometry) {
        ((SizedElement) outputs[0]).isometry = true;
      }
    }

    if (reversed) {
      outputs = new PGElement[] { new PointMapping(g)};
      // The names cross over: compEnd receives the output's start matrix and compStart its end
      // matrix.
      compEnd = ((PointMapping) outputs[0]).getStartMatrix();
      compStart = ((PointMapping) outputs[0]).getEndMatrix();
      ((SizedElement) outputs[0]).pointMapping = true;
      outputs[0].algorithm = this;
    }

    return outputs;
  }

  public void construct(ElementCollection selection) {
    PGElement in[] = new PGElement[] {
      selection.getPolygon(0),
      selection.getPolygon(1)};
    setElements(in);

  }

  public boolean isConstructible(ElementCollection selection) {
    // Two non-point-mappings compose in plain mode; otherwise each must be a point mapping or a
    // similarity, so a point mapping with a similarity is reversed and a point mapping with any
    // other element is refused. reversed is set here as a side effect.
    if (selection.countPolygons() != 2)
      return false;

    SizedElement e1 = (SizedElement) selection.getPolygon(0);
    SizedElement e2 = (SizedElement) selection.getPolygon(1);

    if (!e1.pointMapping && !e2.pointMapping) {
      reversed = false;
      return true;
    }

    if ((e1.pointMapping || e1.similarity)
      && (e2.pointMapping || e2.similarity)) {
      reversed = true;
      return true;
    }

    return false;
  }

  public int getConstructionType(ElementCollection selection) {
    // Two or more selected elements give 0; otherwise an empty selection gives 1 and one element
    // gives 2.
    if (selection.size() >= 2) {
      return 0;

    } else {
      return selection.size() + 1;
    }

  }

  private void drawLabel(
    int x,
    int y,
    ConvexPolygon  point,
    ViewPort view,
    Graphics g) {
    Font old = g.getFont();
    g.setFont(Fonts.tinyFont);
    g.setColor(view.view.getColor());
    // The name sits 6 pixels left of x and 14 below y; the previous font is restored afterwards.
    g.drawString(point.name, x - 6, y + 14);

    g.setFont(old);
  }

  public void paint(Graphics g, int x, int y, ViewPort view) {
    g.setColor(view.view.getShade(0.8));
    Font old = g.getFont();
    g.setFont(Fonts.tiny2Font);
    // paint and draw differ only in this tag text, and both then label the two inputs 20 pixels
    // apart.
    g.drawString("COMP", x + 4, y + 15);
    g.setFont(old);
    drawLabel(x + 10, y + 10, (ConvexPolygon) inputs[0], view, g);
    drawLabel(x + 30, y + 10, (ConvexPolygon) inputs[1], view, g);
  }

  public void draw(Graphics g, int x, int y, ViewPort view) {
    g.setColor(view.view.getShade(0.8));
    Font old = g.getFont();
    g.setFont(Fonts.tiny2Font);
    g.drawString("PMOC", x + 4, y + 15);
    g.setFont(old);
    drawLabel(x + 10, y + 10, (ConvexPolygon) inputs[0], view, g);
    drawLabel(x + 30, y + 10, (ConvexPolygon) inputs[1], view, g);
  }

}
