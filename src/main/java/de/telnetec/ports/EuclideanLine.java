/*
 * Draws a projective line or segment in the Euclidean port as a screen segment. recalc turns the
 * line's homogeneous coordinates into two screen endpoints, either from the port border lines or
 * from clipping extremes, and caches the line normal and, when labeled, a label position. draw,
 * isHot and the label methods only read these cached fields, so recalc must run first. A renderer,
 * set for scribbled shapes or spring behavior, takes over drawing and hit testing when the
 * appearance enables rendering. Label dragging runs setLabelMouseOffset once, then
 * updateLabelOffset per move, which rewrites the label ratio and reruns recalc.
 */
package de.telnetec.ports;

import de.telnetec.algorithms.Join;
import de.telnetec.animations.ScribbledShape;
import de.telnetec.animations.Spring;
import de.telnetec.controls.Defaults;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGFlat;
import de.telnetec.geometry.PGSegment;
import de.telnetec.math.Point2D;
import de.telnetec.math.Vec;
import de.telnetec.toolkit.CGraphics;
import de.telnetec.toolkit.MixColor;
import de.telnetec.toolkit.Util;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Id der Line für den EuclideanPort.
 */
public class EuclideanLine extends GenericLine implements Renderable {

	/**
	 * Where the label line meets the inset port border; the label sits at a ratio between lPos1
	 * and lPos2.
	 */
	private Point2D lPos1;

	private Point2D lPos2;

	private double off;

	private boolean firstSet;

	private boolean secondSet;

	/**
	 * Screen normal of start-to-end, (dy, -dx); nn is its length.
	 */
	private double normx;

	private double normy;

	private double nn;

	private Vec tmp;

	/**
	 * 1 or -1 depending on which border point ratio 1 refers to; labelRatio uses it to keep the
	 * same orientation.
	 */
	private int labelSign;

	private int xpoints[] = { 0, 0, 0, 0 };

	private int ypoints[] = { 0, 0, 0, 0 };

	public EuclideanShape renderer;
	
	private int size;

	/**
	 * Handle 1 gives start, 2 gives end, any other value falls back to start.
	 */
	public Point2D getAnchor(int h) {
		switch (h) {
		case 1:
			return start;
		case 2:
			return end;
		default:
			return start;
		}
	}

	public int renderType() {
		return 3;
	}

	public void setRenderer(EuclideanShape r) {
		renderer = r;
	}

	public ViewPortElement init(PGElement pe, ViewPort po) {
		super.init(pe, po);
		lPos1 = new Point2D();
		lPos2 = new Point2D();
		tp = new Point2D();
		lPos = new Point2D();
		tmp = new Vec(0, 0, 0);
		assignPGE(pe);
		myPort = po;
		labelPosition = ((PGFlat) idea).labelPos;

		createRenderer();

		return this;
	}

	private void createRenderer() {
		if (idea.special instanceof ScribbledShape) {
			((ScribbledShape) idea.special).createRenderer(this);
		} 

		// Checked after the scribble step, so a Spring behavior ends with an EuclideanSpring
		// renderer aliased to this line.
		if (idea.behavior instanceof Spring) {
			renderer = new EuclideanSpring();
			renderer.setAlias(this);
		}
	}

	
	Vec coord=new Vec();
	/**
	 * Valid only when the element is valid and either real or shown in a port that displays
	 * complex elements.
	 */
	public void recalc() {
		clipped = false;
		PGFlat idea = (PGFlat) this.idea;

		Appearance app = getAppearance();
		valid = idea.valid && (idea.real || myPort.complex);

		EuclideanPort port = (EuclideanPort) myPort;
		// With protectCoord set, the stored bstart and bend are reused instead of deriving
		// extremes from the coordinates.
		if (!protectCoord) {
			coord.assign(idea.coord);
			labelPosition.update(coord);
			if (app.clipping==2 && idea.incidences.size() > 1
					&& !(idea instanceof PGSegment)) {
				getExtremes();
			} else if (app.clipping==1 || idea instanceof PGSegment) {
				// A join is clipped between its two input points and a segment between its ends;
				// any other element has its appearance switched to clipping 0, which persists.
				if (idea.algorithm instanceof Join) {
					PGElement[] in = idea.algorithm.getInput();
					setExtremeCoords(((PGFlat)in[0]).coord, ((PGFlat)in[1]).coord);
				} else if (idea instanceof PGSegment) {
					setExtremeCoords(((PGSegment) idea).a, ((PGSegment) idea).b);
				}else{
					app.clipping=0;
				}
			}
		} else{
			setExtremeCoords(bstart,bend);
		}
		
		// Trace elements keep their protected endpoints on the next call.
		protectCoord = isATrace;
		
		// Unclipped, the line spans the port: a steep line is cut with the left and right border
		// lines, a flat one with top and bottom. Because of &&, once toPoint fails the later
		// conversion is skipped.
		if (!clipped) {
			if (coord.isSteep()) {
				tmp.cross(port.leftline, coord);
				valid = valid && port.toPoint(tmp, start);
				tmp.cross(port.rightline, coord);
				valid = valid && port.toPoint(tmp, end);
			} else {
				tmp.cross(port.topline, coord);
				valid = valid && port.toPoint(tmp, start);
				tmp.cross(port.bottomline, coord);
				valid = valid && port.toPoint(tmp, end);
			}
		} else {
			// Overlap stretches both ends about the midpoint by 1 + overlap/100; with overlap 50,
			// start (0,0) and end (10,0) become (-2.5,0) and (12.5,0).
			if (app.overlap > 0) {
				double factor=app.overlap/100.0+1;
				Util.mid(test, start, end);
				end.setLocation((end.getX()-test.getX())*factor+test.getX(),
				                (end.getY()-test.getY())*factor+test.getY() );
				start.setLocation((start.getX()-test.getX())*factor+test.getX(),
	                		      (start.getY()-test.getY())*factor+test.getY());				
			}
		}

		
		// For start (0,0) and end (10,0) the normal is (0,-10) and nn is 10.
		normx = end.getY() - start.getY();
		normy = -(end.getX() - start.getX());
		nn = Math.sqrt(normx * normx + normy * normy);
		// Set again only if doCrazyLabelThings finds two border points, so otherwise no label is
		// drawn.
		secondSet = false;
		
		if (app.labeled)
			doCrazyLabelThings(port, app, idea);

		if (renderer != null && app.rendering) {
			renderer.recalc();
		}
		
		// Stroke width: polarSize 2 gives 3.
		size=(app.polarSize*2-1);
		
	}

	/**
	 * Intersects the label line oCoord with the four inset border lines and keeps each hit
	 * strictly inside the inset rectangle: the first in lPos1, any later one in lPos2. lPos then
	 * goes to the stored ratio between them, is pushed off the line and kept inside the border.
	 */
	private void doCrazyLabelThings(EuclideanPort port, Appearance app,
			PGFlat idea) {
		firstSet = false;
		double eps=0.0000001;
		
		double ins = port.inset-eps;
		double w = myPort.getWidth() - ins+2*eps;
		double h = myPort.getHeight() - ins+2*eps;
		tmp.cross(port.leftlineIns, labelPosition.oCoord);
		if (port.toPoint(tmp, lPos) && lPos.getX() > ins
				&& lPos.getX() < w && lPos.getY() > ins
				&& lPos.getY() < h)
			if (!firstSet) {
				lPos1.setLocation(lPos);
				firstSet = true;
			} else {
				lPos2.setLocation(lPos);
				secondSet = true;
			}
		tmp.cross(port.rightlineIns, labelPosition.oCoord);
		if (port.toPoint(tmp, lPos) && lPos.getX() > ins
				&& lPos.getX() < w && lPos.getY() > ins
				&& lPos.getY() < h)
			if (!firstSet) {
				lPos1.setLocation(lPos);
				firstSet = true;
			} else {
				lPos2.setLocation(lPos);
				secondSet = true;
			}
		tmp.cross(port.toplineIns, labelPosition.oCoord);
		if (port.toPoint(tmp, lPos) && lPos.getX() > ins
				&& lPos.getX() < w && lPos.getY() > ins
				&& lPos.getY() < h)
			if (!firstSet) {
				lPos1.setLocation(lPos);
				firstSet = true;
			} else {
				lPos2.setLocation(lPos);
				secondSet = true;
			}
		tmp.cross(port.bottomlineIns, labelPosition.oCoord);
		if (port.toPoint(tmp, lPos) && lPos.getX() > ins
				&& lPos.getX() < w && lPos.getY() > ins
				&& lPos.getY() < h)
			if (!firstSet) {
				lPos1.setLocation(lPos);
				firstSet = true;
			} else {
				lPos2.setLocation(lPos);
				secondSet = true;
			}

		// When clipped, the border points are ordered by scal and pulled in to start and end; if
		// both lie before start or both after end, no label is shown.
		if (clipped) {
			double s1 = scal(lPos1);
			double s2 = scal(lPos2);
			double ss = scal(start);
			double se = scal(end);

			if (s1 > s2) {
				Point2D swap = lPos1;
				lPos1 = lPos2;
				lPos2 = swap;
				double dswap = s1;
				s1 = s2;
				s2 = dswap;
			}

			if (s1 < ss)
				lPos1.setLocation(start);
			if (s2 > se)
				lPos2.setLocation(end);
			if ((s1 < ss && s2 < ss) || (s1 > se && s2 > se))
				secondSet = false;
		}

		// Unclipped, a ratio within 0.001 of either end becomes -1 or 2, which puts lPos well past
		// a border point; the clamping below pulls it back to the edge.
		if (secondSet) {
			double lr = labelPosition.lratio(clipped);
			double lr2 = lr;
			if (!clipped) {
				lr2 = lr < 0.001 ? -1 : (lr > 0.999 ? 2 : lr);
			}

			double shift = 0;
			double slope = normx / normy;

			// The sign of (lPos1−lPos2)·(−re2, re1) fixes which point ratio 1 refers to, whichever
			// border was found first.
			if (
					((lPos1.getX() - lPos2.getX()) * (-labelPosition.oCoord.re2) +
							(lPos1.getY() - lPos2.getY())*labelPosition.oCoord.re1) > 0) {
				tp.setLocation(lPos1.getX() * lr + lPos2.getX()
						* (1 - lr), lPos1.getY() * lr + lPos2.getY() * (1 - lr));
				lPos.setLocation(lPos1.getX() * lr2 + lPos2.getX()
						* (1 - lr2), lPos1.getY() * lr2 + lPos2.getY()
						* (1 - lr2));
				labelSign = 1;
			} else {
				tp.setLocation(lPos2.getX() * lr + lPos1.getX()
						* (1 - lr), lPos2.getY() * lr + lPos1.getY() * (1 - lr));
				lPos.setLocation(lPos2.getX() * lr2 + lPos1.getX() * (1 - lr2),
						lPos2.getY() * lr2 + lPos1.getY() * (1 - lr2));
				labelSign = -1;
			}

			off = labelPosition.loff + app.polarSize;

			double lh = Defaults.fontData.labelA + Defaults.fontData.labelD + 2 * off;
			double lw = Defaults.fontData.labelFM.stringWidth(idea.name)+ 2 * off;
			where = normx * normy < 0 ? 0 : 1;
			// where picks one of four corner placements: the slope sign gives 0 or 1, and 2 is
			// added when flipped matches the sign test on oCoord.
			if (labelPosition.flipped== (
					labelPosition.oCoord.re1 > 0 || 
					(labelPosition.oCoord.re1 == 0
							&& labelPosition.oCoord.re2 > 0)))
				where += 2;
			// offx and offy run along (normy, −normx), which is parallel to the line, scaled by
			// lambda from the half box size; padding and font ascent or descent are then added.
			double lambda, offx = 0, offy = 0;
			switch (where) {
			case 0: // am Anfang oben
				lambda = (-normy * lw / 2 - normx * lh / 2)
						/ (normx * normx + normy * normy);
				offx = lambda * normy + off;
				offy = -lambda * normx - Defaults.fontData.labelD - off;
				break;
			case 1: // am Ende oben
				lambda = (normy * lw / 2 - normx * lh / 2)
						/ (normx * normx + normy * normy);
				offx = -lambda * normy + off;
				offy = lambda * normx + Defaults.fontData.labelA + off;
				break;
			case 2: // am Ende unten
				lambda = (normy * lw / 2 + normx * lh / 2)
						/ (normx * normx + normy * normy);
				offx = lambda * normy - lw + off;
				offy = -lambda * normx + Defaults.fontData.labelA + off;
				break;
			case 3: // am Anfang unten
				lambda = (normy * lw / 2 - normx * lh / 2)
						/ (normx * normx + normy * normy);
				offx = lambda * normy - lw + off;
				offy = -lambda * normx - Defaults.fontData.labelD - off;
				break;
			}

			lPos.setLocation(lPos.getX() + offx, lPos.getY() + offy);

			lw -= (2 * off);
			lh -= (2 * off);
			// Textbox anpassen
			if ((shift = ins - lPos.getX()) > 0) {
				lPos.setLocation(ins, -slope * shift + lPos.getY());
			}
			if ((shift = lPos.getX() + lw - w) > 0) {
				lPos.setLocation(w - lw, slope * shift + lPos.getY());
			}
			if ((shift = lPos.getY() + Defaults.fontData.labelD - h) > 0) {
				lPos.setLocation(1 / slope * shift + lPos.getX(), h
						- Defaults.fontData.labelD);
			}
			if ((shift = ins - lPos.getY() + Defaults.fontData.labelA)> 0) {
				lPos.setLocation(-1 / slope * shift + lPos.getX(), ins + Defaults.fontData.labelA);
			}
		}
	}

	public void drawLabel(Graphics g) {
		if (secondSet)
			super.drawLabel(g);
	}

	/**
	 * When selected or bordered, a wider arrow in highlight or black goes first, so the
	 * main-colored arrow lies on top as an outline.
	 */
	public void drawArrow(Graphics g, double ex, double ey, double sx,
			double sy, double lx, double ly, int t, int s,
			Color col) {
		Appearance app = getAppearance();
		int size = app.polarSize;

		if (selectionMaster.isSelected() || app.getBorderL()) {
			Color colb;
			if (selectionMaster.isSelected())
				colb = proposedHighlight();
			else
				colb = proposedBlack();
			g.setColor(colb);
			CGraphics.drawArrowW(g, ex, ey, sx, sy, lx, ly, t, s, size);
		}
		g.setColor(col);
		CGraphics.drawArrow(g, ex, ey, sx, sy, lx, ly, t, s, size);
	}

	/**
	 * Mode 1 puts a tip at fraction f from start pointing toward end, mode 2 one at fraction f
	 * from end pointing back, mode 3 both; the tail is 2·size pixels behind the tip.
	 */
	public void drawArrow(Graphics g, Color c) {
		ArrowType at = idea.arrowType;

		if (at == null || at.getMode() == 0)
			return;

		int s = at.getSize();
		double f = at.getFraction() / 100.0;
		int m = at.getMode();
		int t = at.getType();

		double lx = end.getX() - start.getX();
		double ly = end.getY() - start.getY();

		double nn = Math.sqrt(lx * lx + ly * ly);
		lx /= nn;
		ly /= nn;

		double x, y;

		if (m == 1 || m == 3) {
			x = (1 - f) * start.getX() + f * end.getX();
			y = (1 - f) * start.getY() + f * end.getY();
			drawArrow(g, x, y, x - s * lx * 2, y - s * ly * 2, lx, ly, t, s, c);
		}
		if (m == 2 || m == 3) {
			x = f * start.getX() + (1 - f) * end.getX();
			y = f * start.getY() + (1 - f) * end.getY();
			drawArrow(g, x, y, x + s * lx * 2, y + s * ly * 2, -lx, -ly, t, s,
					c);
		}

	}

	/**
	 * Converts to a pure color against the background only when an arrow mode is active and
	 * visibility isn't 10.
	 */
	public Color ifNecessarryPurifyColor(Color col, Appearance app) {
		if (app !=null && idea.arrowType !=null 
				&& app.visibility !=10 &&
				idea.arrowType.getMode() != 0){
			return MixColor.convertToPure(col, myPort.colorSpace.getBackground());
		}
		return col;
	}
	
	/**
	 * An active renderer replaces the standard drawing; only a segment's arrows are added on top.
	 */
	public void draw(Graphics g) {
		Appearance app = getAppearance();

		CGraphics.setBackground(myPort.colorSpace.getBackground());
		
		if (renderer != null && app.rendering) {

			renderer.draw(g);

			if (idea instanceof PGSegment) {
				Color mainColor=proposedMainColor();
				mainColor=ifNecessarryPurifyColor(mainColor,app);

				drawArrow(g, mainColor);
			}
			return;
		}

		// The fill goes first so strokes are painted over it; the highlight is a wide stroke under
		// the main line, the border is drawn over it.
		if (app.getInterior())
			fill(g, start, end);
		if (selectionMaster.isSelected() || isVisible()) {
			Color mainColor=proposedMainColor();
			mainColor=ifNecessarryPurifyColor(mainColor,app);

			Color highlightColor=proposedHighlight();
			Color blackColor=proposedBlack();
			
			if (drawSelected()) {
				g.setColor(highlightColor);
				CGraphics.drawLineW(g, start, end,size, app.getDash());
			}
			g.setColor(mainColor);
			CGraphics.drawLine(g, start, end, size, app.dash,false);
			if (app.getBorderL()) {
				g.setColor(blackColor);
				CGraphics.drawLine(g, start, end, size, app.getDash(),true);
			}

			if (idea instanceof PGSegment) {
				drawArrow(g, mainColor);
			}
		}
	}

	/**
	 * Scratch buffer for fill: five points fit, a sixth addPt would overflow.
	 */
	int count = 0;

	int fillix[] = new int[5];

	int filliy[] = new int[5];

	double offdiff, offsign;

	private void addPt(int x, int y) {
		fillix[count] = x;
		filliy[count] = y;
		count++;
	}

	private void clearPts() {
		count = 0;
	}

	/**
	 * Fills one side of the line: two points far beyond each end and the same two shifted 1000
	 * times the perpendicular (−dy, dx). For start (0,0) and end (1,0) the corners are (−99,0),
	 * (−99,1000), (101,1000), (101,0); the fifth point repeats the first and isn't passed to
	 * fillPolygon.
	 */
	private void fill(Graphics g, Point2D start, Point2D end) {
		Color colo=proposedSecondaryColor();
		g.setColor(colo);

		int x = 0, y = 0;

		clearPts();
		x = (int) (100 * start.getX() - 99 * end.getX());
		y = (int) (100 * start.getY() - 99 * end.getY());
		addPt(x, y);

		x = (int) (100 * start.getX() - 99 * end.getX())
				+ (int) (start.getY() - end.getY()) * 1000;
		y = (int) (100 * start.getY() - 99 * end.getY())
				+ (int) (-start.getX() + end.getX()) * 1000;
		addPt(x, y);

		x = (int) (-100 * start.getX() + 101 * end.getX())
				+ (int) (start.getY() - end.getY()) * 1000;
		y = (int) (-100 * start.getY() + 101 * end.getY())
				+ (int) (-start.getX() + end.getX()) * 1000;

		addPt(x, y);

		x = (int) (-100 * start.getX() + 101 * end.getX());
		y = (int) (-100 * start.getY() + 101 * end.getY());

		addPt(x, y);

		x = (int) (100 * start.getX() - 99 * end.getX());
		y = (int) (100 * start.getY() - 99 * end.getY());
		addPt(x, y);
		g.fillPolygon(fillix, filliy, count - 1);
	}

	/**
	 * Segment bounding box widened by 6 pixels, and only for a valid line.
	 */
	private boolean inBox(int x, int y) {
		double x1 = start.getX() < end.getX() ? start.getX() : end.getX();
		double x2 = start.getX() < end.getX() ? end.getX() : start.getX();
		double y1 = start.getY() < end.getY() ? start.getY() : end.getY();
		double y2 = start.getY() < end.getY() ? end.getY() : start.getY();
		return x > x1 - 6 && x < x2 + 6 && y > y1 - 6 && y < y2 + 6 && valid;
	}

	/**
	 * dist is nn times the perpendicular distance, so comparing with 6·nn accepts points within 6
	 * pixels. For line (0,0)-(10,0), point (5,4) gives dist −40, and 40 < 60.
	 */
	public boolean isHot(int x, int y) {
		if (renderer != null && getAppearance().rendering) {
			return renderer.isHot(x, y);
		}
		double dist = (x - start.getX()) * normx + (y - start.getY()) * normy;

		return (dist > 0 ? dist : -dist) < 6 * nn && inBox(x, y)
				&& getAppearance().visibility > myPort.hotVisibility;
	}

	/**
	 * Hit box from 5 pixels left of lPos to 5 past the text width, and from ascent plus 5 above
	 * the baseline to descent plus 5 below.
	 */
	public boolean isLabelHot(int x, int y) {
		int lx = (int) lPos.getX();
		int ly = (int) lPos.getY();
		int lwidth = Defaults.fontData.labelFM.stringWidth(idea.name);
	
		return (getAppearance().labeled && ((lx - x) < 5)
				&& ((x - lx) < (lwidth + 5)) && ((y - ly) < (Defaults.fontData.labelD + 5)) && ((ly - y) < (Defaults.fontData.labelA + 5)));
	}

	/**
	 * Returns 1 at lPos1 and 0 at lPos2 by scal, inverted when labelSign is −1, matching how
	 * lratio is applied.
	 */
	public double labelRatio(double x, double y) {
		double s1 = scal(lPos1);
		double s2 = scal(lPos2);
		double s = scal(x, y);

		double r = (s2 - s) / (s2 - s1);
		if (labelSign == -1) {
			r = 1 - r;
		}

		return r;
	}

	/**
	 * Stores the clamped ratio under the mouse, flips the label once the mouse has crossed the
	 * line, then recomputes. If the box comes within 10 pixels of an inset border, an unclipped
	 * label snaps to ratio 0 or 1, e.g. 0.3 becomes 0.
	 */
	public void updateLabelOffset(int xx, int yy) {
		EuclideanPort port = (EuclideanPort) myPort;
		double eps=0.0000001;
		double ins = port.inset-eps;
		double w = myPort.getWidth() - ins+2*eps;
		double h = myPort.getHeight() - ins+2*eps;
		
		int lw = Defaults.fontData.labelFM.stringWidth(idea.name);

		double r = labelRatio(xx, yy) + offdiff;
		r = r > 1 ? 1 : (r < 0 ? 0 : r);

		labelPosition.setLratio(r, clipped);

		labelPosition.flipped =
			offsign * ((xx - start.getX()) * normx + (yy - start.getY()) * normy) < 0;

		recalc();
		if (!
				(ins - lPos.getX() > -10 || lPos.getX() + lw - w > -10
						|| lPos.getY() + Defaults.fontData.labelD - h > -10 || ins - lPos.getY() + Defaults.fontData.labelA > -10))
			return;
		if (!clipped) {
			r = r < 0.5 ? 0 : 1;
			labelPosition.setLratio(r, clipped);
		}
	}

	/**
	 * offsign records the mouse's side of the line, negated if already flipped, so
	 * updateLabelOffset keeps the flip until the mouse crosses.
	 */
	public void setLabelMouseOffset(int xx, int yy) {
		offdiff = 0;
		offsign = (xx - start.getX()) * normx + (yy - start.getY()) * normy;
		if (labelPosition.flipped)
			offsign *= -1;
	}

}
