/*
 * Decides which part of a line element a viewport shows, using the flats incident with the element
 * that act as clippers. getExtremes places each clipper along the line with scal and keeps the two
 * furthest apart. setExtremeCoords then turns that pair into port points, copies the pair into
 * bstart and bend, and sets clipped. The class also adds a clipping entry to the context menu and
 * paints the label, drawing a pointer line while the label is moved.
 */
package de.telnetec.ports;

import de.telnetec.controls.ClippingMenuItem;
import de.telnetec.geometry.LabelPosition;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGFlat;
import de.telnetec.math.Point2D;
import de.telnetec.math.Vec;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.PopupMenu;
import java.util.Vector;

abstract public class GenericLine extends ViewPortElement {

  /**
   * Endpoints in port coordinates, written by setExtremeCoords; getExtremes also uses start as
   * scratch space for a clipper's position.
   */
  protected Point2D start = new Point2D();
  protected Point2D end = new Point2D();
  /**
   * Scratch point reused for every clipper in getExtremes.
   */
  protected Point2D test;
  int off;

  /**
   * True only when neither clipping endpoint is almost at infinity.
   */
  boolean clipped = false;

  Point2D lPos;
  Point2D tp;
  int where;
  LabelPosition labelPosition;

  public GenericLine(PGElement pge, ViewPort vp) {
    super(pge, vp);
    test = new Point2D();
  }

  public GenericLine() {
    super();
    test = new Point2D();
  }

  protected void getExtremes() {
    Vec start = null;
    Vec end = null;

    Vector v = idea.incidences;
    Object o;

    // The first pass seeds start and end with the last clipper found, so both searches begin at a
    // real clipper; with no clipper both stay null.
    for (int i = 0; i < v.size(); i++) {
      if ((o = v.elementAt(i)) instanceof PGFlat) {
        PGFlat f;
        if ((f = (PGFlat) o).isClipper()) {
          Vec vpoint = f.coord;
          this.start.setLocation(vpoint.re1 / vpoint.re3, vpoint.re2 / vpoint.re3);
          end = vpoint;
          start = vpoint;
        }
      }
    }
    double scalE = scal(this.start);
    double scalS = scalE;

    // The second pass keeps the clippers with the smallest and largest scal; since scalS never
    // exceeds scalE, one value can't improve both, so the else is enough.
    for (int i = 0; i < v.size(); i++) {
      if ((o = v.elementAt(i)) instanceof PGFlat) {
        PGFlat f;
        if ((f = (PGFlat) o).isClipper()) {
          Vec vpoint = f.coord;

          test.setLocation(vpoint.re1 / vpoint.re3, vpoint.re2 / vpoint.re3);

          double t = scal(test);
          if (t < scalS) {
            start = vpoint;
            scalS = t;
          } else {
            if (t > scalE) {
              end = vpoint;
              scalE = t;
            }
          }
        }
      }
    }
    // Both null (no clipper) or the same Vec (one clipper, or none beating the seed on either
    // side) skips setExtremeCoords.
    if (start == end)
      return;
    this.setExtremeCoords(start, end);
  }

  /**
   * Homogeneous copies of the last chosen endpoints, filled by backup.
   */
  Vec bstart = new Vec();
  Vec bend = new Vec();

  protected void backup(Vec s, Vec e) {
    bstart.assign(s);
    bend.assign(e);
  }

  protected void setExtremeCoords(Vec start, Vec end) {

    myPort.toPoint(start, 1, this.start);
    myPort.toPoint(end, 1, this.end);
    backup(start, end);
    clipped = !start.isAlmostInfinity() && !end.isAlmostInfinity();
  }

  public int getDefaultPlane() {
    return 1;
  }

  /**
   * Position of p along the element's line: the dot product of p with (re2, -re1). With re1=0 and
   * re2=1 it returns x, so clippers are ordered left to right.
   */
  protected double scal(Point2D p) {
    return p.getX() * ((PGFlat) idea).coord.re2 - p.getY() * ((PGFlat) idea).coord.re1;
  }

  protected double scal(double x, double y) {
    return x * ((PGFlat) idea).coord.re2 - y * ((PGFlat) idea).coord.re1;
  }
  
  public PopupMenu getPopupMenu () {
  	PopupMenu p=super.getPopupMenu();
  	p.add(new ClippingMenuItem(idea));
  	return p;
  }

  /** paint a label for this line */
  public void drawLabel(Graphics g) {
    // While the label is dragged, a highlighted line and a 4-pixel circle centred on tp link the
    // anchor to the label; tp and lPos must be set before painting.
    if (labelIsMoving) {
      Color ch = myPort.colorSpace.getHighlight(3);
      g.setColor(ch);
      g.drawLine((int) tp.getX() - 2, (int) tp.getY() - 2, (int) lPos.getX(), (int) lPos.getY());
      g.drawOval((int) tp.getX() - 2, (int) tp.getY() - 2, 4, 4);
    }
    g.setColor(proposedBlack());
    g.drawString(idea.name, (int) lPos.getX(), (int) lPos.getY());
  }
  
  /** Return my colour, the default shape colour at best. */
  public Color originalColor(){
    Appearance app= getAppearance();
    return idea.proposedColor(myPort.lineCT,app);
  }

  /** Return my colour, the default polygon colour at best. */
  public Color originalSecondaryColor(){
  	Appearance app= getAppearance();
  	return idea.proposedSecondaryColor(myPort.polyCT,app);
  }  
}
