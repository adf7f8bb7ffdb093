/*
 * Collects the elements under the mouse into per-kind lists and turns that hit set into a snap
 * position or a point. The update methods convert the pixel position to world coordinates in v,
 * usually clear the lists, and pass this object to each non-null viewport plane's addHot or
 * addHotAll; insert sorts each element into its list. getPosition snaps v to an intersection, foot
 * point or circle point chosen from the lists. installTrueAlgorithm returns an existing point or
 * builds and traces an algorithm whose output point sits there. The lists, v and alg are shared
 * state, so each query reflects the last update call.
 */
package de.telnetec.ports;

import de.telnetec.Cindy;
import de.telnetec.algorithms.Algorithm;
import de.telnetec.algorithms.FreePoint;
import de.telnetec.algorithms.FreePointBasis;
import de.telnetec.algorithms.IntersectionCircleCircle;
import de.telnetec.algorithms.IntersectionConicConic;
import de.telnetec.algorithms.IntersectionConicLine;
import de.telnetec.algorithms.Locus;
import de.telnetec.algorithms.Meet;
import de.telnetec.algorithms.MovableAlgorithm;
import de.telnetec.algorithms.OtherIntersectionCC;
import de.telnetec.algorithms.OtherIntersectionCL;
import de.telnetec.algorithms.PointOnArc;
import de.telnetec.algorithms.PointOnCircle;
import de.telnetec.algorithms.PointOnLine;
import de.telnetec.animations.ScribbledShape;
import de.telnetec.geometry.Geometry;
import de.telnetec.geometry.PGArc;
import de.telnetec.geometry.PGConic;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGFlat;
import de.telnetec.geometry.PGLine;
import de.telnetec.geometry.PGNumber;
import de.telnetec.geometry.PGPoint;
import de.telnetec.geometry.PGPolygon;
import de.telnetec.geometry.PGSegment;
import de.telnetec.geometry.PGText;
import de.telnetec.math.Vec;

import java.util.Vector;

public final class Hotlist {

    // hot elements, sorted by kind
    public Vector points = new Vector(3);
    public Vector lines = new Vector(3);
    public Vector conics = new Vector(3);
    public Vector texts = new Vector(3);
    public Vector loci = new Vector(3);
    public Vector polygons = new Vector(3);
    public Vector segments = new Vector(3);
    public Vector rest = new Vector(3);



    /**
     * Kept apart from the eight kind lists: only insert(ViewPortElement) adds to it and only clear
     * empties it, while setSelect and toggleSelect never touch it.
     */
    public Vector viewportelements = new Vector(10);


    // mouse position in world coordinates, also used as result of getPosition
    private Vec v = new Vec();
    /**
     * Scratch vectors that receive intersection or projection candidates in getPosition; their
     * contents are overwritten on each call.
     */
    private Vec p1 = new Vec();
    private Vec p2 = new Vec();
    private Vec p3 = new Vec();
    private Vec p4 = new Vec();
    /**
     * Holds the reference returned by getNearest, which the tryInstall methods compare with ==
     * against output coordinates, so getNearest must return one of the vectors passed to it; the
     * initial Vec is replaced on first use.
     */
    private Vec nearest = new Vec();


    /**
     * Pixel coordinates of the last update call; v holds the same position in world coordinates.
     */
    public int x, y;
    
    private Cindy kernel;

    public Hotlist(Cindy _kernel) {
	kernel = _kernel;
    }

    /**
     * Clears the hit set and fills it from the planes, stopping at the first plane that reports
     * completion.
     */
    public void update(ViewPort vp, int px, int py) {
	x = px;
	y = py;
	vp.toVec(x, y, v);
	
	clear();
	
	ViewPortElements vpe = vp.elements;
	
	// Planes are visited from index 255 down to 0, and null planes are skipped.
	loop: for (int i = 255; i >= 0; --i) {
	    {
		ViewPortElementVector vpev = vpe.plane[i];
		if (vpev == null)
		    continue;
	    }
	    // A true result means this plane settled the hit set, so lower-numbered planes are not
	    // consulted.
	    if (vpe.plane[i].addHot(this))
		// true: finished!
		break loop;
	}
    }

    /**
     * Same as update but uses addHotAll on each plane, with the same early stop on true.
     */
    public void updateAll(ViewPort vp, int px, int py) {
	x = px;
	y = py;
	vp.toVec(x, y, v);
	clear();
	ViewPortElements vpe = vp.elements;
	loop: for (int i = 255; i >= 0; --i) {
	    {
		ViewPortElementVector vpev = vpe.plane[i];
		if (vpev == null)
		    continue;
	    }
	    if (vpe.plane[i].addHotAll(this))
		// true: finished!
		break loop;
	}
    }

    /**
     * Unlike update and updateAll, consults every plane regardless of what addHotAll returns.
     */
    public void updateMore(ViewPort vp, int px, int py) {
	clear();
	updateMoreNoClear(vp, px, py);
    }

    /**
     * Adds to whatever the lists already hold, so hits from several positions or viewports can be
     * accumulated; callers wanting a fresh set use updateMore.
     */
    public void updateMoreNoClear(ViewPort vp, int px, int py) {
	x = px;
	y = py;
	vp.toVec(x, y, v);
	ViewPortElementVector [] plane = vp.elements.plane;
	for (int i = 255;i >= 0; --i)
	{
		ViewPortElementVector vpev = plane[i];
		if (vpev != null)
			vpev.addHotAll(this);
	}

    }
    
    

    /**
     * Picks by kind priority: points, lines, segments, conics, loci, texts, polygons, then rest;
     * returns null when all are empty.
     */
    public PGElement getFirstElement() {
	if (points.size() > 0) {
	    return (PGElement) points.firstElement();
	} else if (lines.size() > 0) {
	    return (PGElement) lines.firstElement();
	} else if (segments.size() > 0) {
	    return (PGElement) segments.firstElement();
	} else if (conics.size() > 0) {
	    return (PGElement) conics.firstElement();
	} else if (loci.size() > 0) {
	    return (PGElement) loci.firstElement();
	} else if (texts.size() > 0) {
	    return (PGElement) texts.firstElement();
	} else if (polygons.size() > 0) {
	    return (PGElement) polygons.firstElement();
	} else if (rest.size() > 0) {
	    return (PGElement) rest.firstElement();
	}
	return null;
    }

    public Vec getPosition() {
	if (points.size() == 1) {
	    // With exactly one hot point, that point's own coord is returned, not v.
	    return ((PGPoint) points.firstElement()).coord;
	} else if (lines.size() >= 2 && conics.size() == 0) {
	    // With two or more lines and no conic, v becomes the cross product of the first two line
	    // vectors, their homogeneous meet; further lines are ignored.
	    v.cross(((PGLine) lines.firstElement()).coord,
		    ((PGLine) lines.elementAt(1)).coord);
	} else if (lines.size() >= 1 && conics.size() >= 1) {
	    ((PGConic) conics.firstElement()).ccoord.intersectConicWithLine(
		    ((PGLine) lines.firstElement()).coord, p1, p2);
	    // getNearest picks whichever of the two intersections lies closest to the mouse, and
	    // assign copies it into v.
	    v.assign(v.getNearest(p1, p2, 1));
	} else if (lines.size() == 0 && conics.size() >= 2) {
	    if (((PGConic) conics.firstElement()).isCircle
		    && ((PGConic) conics.elementAt(1)).isCircle) {
		((PGConic) conics.firstElement()).ccoord
			.intersectCircleWithCircle(
				((PGConic) conics.elementAt(1)).ccoord, p1, p2);
		v.assign(v.getNearest(p1, p2, 1));
	    } else {
		((PGConic) conics.firstElement()).ccoord
			.intersectConicWithConic(
				((PGConic) conics.elementAt(1)).ccoord, p1,
				p2, p3, p4);
		// A general conic pair can have four intersections, so all four candidates compete for the
		// one nearest the mouse.
		v.assign(v.getNearest(p1, p2, p3, p4, 1));
	    }

	} else if (lines.size() == 1) {
	    // Reached only with one line and no conic: perp gives the line through v perpendicular to
	    // it, and crossing that with the line yields the foot of the perpendicular.
	    Geometry.euclidean.perp(((PGLine) lines.firstElement()).coord, v,
				    p1);
	    v.cross(p1, ((PGLine) lines.firstElement()).coord);

	} else if (segments.size() == 1) {
	    Geometry.euclidean.perp(((PGFlat) segments.firstElement()).coord,
				    v, p1);
	    // Same foot-point construction, applied to the segment's carrying line.
	    v.cross(p1, ((PGFlat) segments.firstElement()).coord);
	} else if (conics.size() == 1
		&& ((PGConic) conics.firstElement()).isCircle) {
	    // project fills p1 and p2 from the circle, and the one nearer the mouse is kept.
	    v.project(((PGConic) conics.firstElement()).ccoord, p1, p2);
	    v.assign(v.getNearest(p1, p2, 1));
	}

	// In all other cases, such as several points or a non-circle conic alone, v stays at the mouse
	// position. The result is the shared field, so it changes on the next update or getPosition.
	return v;
    }

    /**
     * Example: no points with one line and one conic gives a sum of 2, so false; two points, or no
     * points and a single line, gives true.
     */
    public boolean isMovable() {
	return points.size() > 1
		|| (points.size() == 0 && lines.size() + conics.size() < 2);

    }

    /**
     * The algorithm built by the last installTrueAlgorithm call, or null when an existing point
     * was returned.
     */
    Algorithm alg = null;

    /**
     * Needs at least two lines and no conic; the meet of the first two lines becomes the point.
     */
    private PGElement tryInstallMeet() {
	if (lines.size() >= 2 && conics.size() == 0) {
	    alg = new Meet();
	    alg.setInput(new PGElement[] { (PGLine) lines.firstElement(),
		    (PGLine) lines.elementAt(1) });
	    alg.createOutput();
	    // recalc computes the output before setCheckpointsToTraced and trace run; every install
	    // path here keeps this order.
	    alg.recalc();
	    alg.setCheckpointsToTraced();
	    alg.trace();
	    return alg.getOutput()[0];
	}
	return null;
    }

    private PGElement tryInstallPointOnLine() {
	if (lines.size() == 1 && conics.size() == 0) {
	    alg = new PointOnLine();
	    alg.setInput(new PGElement[] { (PGLine) lines.firstElement() });
	    alg.createOutput();
	    ((MovableAlgorithm) alg).initMove(alg.getOutput()[0], v);
	    ((MovableAlgorithm) alg).initMove2();
	    ((MovableAlgorithm) alg).goEnd();
	    alg.recalc();
	    alg.setCheckpointsToTraced();
	    alg.trace();
	    return alg.getOutput()[0];
	}
	return null;
    }

    private PGElement tryInstallIntersectionCL() {
	if (lines.size() == 1 && conics.size() == 1) {
	    alg = new IntersectionConicLine();
	    alg.setInput(new PGElement[] {
		    (PGConic) conics.firstElement(),
		    (PGLine) lines.firstElement() });
	    alg.createOutput();
	    alg.recalc();
	    alg.setCheckpointsToTraced();
	    alg.trace();
	    // Of the two intersections, nearest is the one closest to the mouse; the other one is the
	    // far point.
	    nearest = v.getNearest(((PGPoint) alg.getOutput()[0]).coord,
		((PGPoint) alg.getOutput()[1]).coord, 1);
	    // verbose is switched off only around adding the far point and back on right after.
	    kernel.program.verbose=false;

	    // The far intersection is added to the program. If addElement returns an element other
	    // than the one passed in, that returned element becomes the known third input of
	    // OtherIntersectionCL, whose first output is returned.
	    PGElement otherp = kernel.program.addElement(
		alg.getOutput()[nearest == ((PGPoint) alg.getOutput()[0]).coord ? 1
            : 0]);
	    kernel.program.verbose=true;

	    if (otherp != alg.getOutput()[nearest == ((PGPoint) alg.getOutput()[0]).coord ? 1
            : 0]) {
		alg = new OtherIntersectionCL();
		alg.setInput(new PGElement[] { (PGConic) conics.firstElement(),
			(PGLine) lines.firstElement(), otherp });
		alg.createOutput();
		alg.recalc();
		alg.setCheckpointsToTraced();
		alg.trace();
		return alg.getOutput()[0];
	    } else {
		// Otherwise the far point just added is deleted again and the nearer output of the plain
		// intersection is returned, leaving alg as IntersectionConicLine.
		kernel.program.deleteElement(otherp);
		return alg.getOutput()[nearest == ((PGPoint) alg.getOutput()[0]).coord ? 0
			: 1];
	    }
	}

	return null;
    }
    
    
    /** Intersect two conics. */
    private PGElement tryInstallIntersectionCC() {

	// Requires exactly two conics and no lines; a third conic makes every branch here fail.
	if (lines.size() == 0 && conics.size() == 2) {
	    // two conics
	    if (((PGConic) conics.firstElement()).isCircle
		    && ((PGConic) conics.elementAt(1)).isCircle) {
		alg = new IntersectionCircleCircle();
		alg
			.setInput(new PGElement[] {
				(PGConic) conics.firstElement(),
				(PGConic) conics.elementAt(1) });
		alg.createOutput();
		alg.recalc();
		alg.setCheckpointsToTraced();
		alg.trace();
		nearest = v.getNearest(((PGPoint) alg.getOutput()[0]).coord,
			((PGPoint) alg.getOutput()[1]).coord, 1);
		kernel.program.verbose=false;

		PGElement otherp = kernel.program.addElement(
			alg.getOutput()[nearest == ((PGPoint) alg.getOutput()[0]).coord
                        ? 1 : 0]);
		kernel.program.verbose=true;
		// Same far-point handling as in tryInstallIntersectionCL, with OtherIntersectionCC taking
		// the two circles and the returned element.
		if (otherp != alg.getOutput()[nearest == ((PGPoint) alg.getOutput()[0]).coord ? 1
                    : 0]) {
		    alg = new OtherIntersectionCC();
		    alg.setInput(new PGElement[] {
			    (PGConic) conics.firstElement(),
			    (PGConic) conics.elementAt(1), otherp });
		    alg.createOutput();
		    alg.recalc();
		    alg.setCheckpointsToTraced();
		    alg.trace();
		    return alg.getOutput()[0];
		} else {
		    kernel.program.deleteElement(otherp);
		    return alg.getOutput()[nearest == ((PGPoint) alg.getOutput()[0]).coord ? 0
			    : 1];
		}
	    } else {
		alg = new IntersectionConicConic();
		alg
			.setInput(new PGElement[] {
				(PGConic) conics.firstElement(),
				(PGConic) conics.elementAt(1) });
		alg.createOutput();
		alg.recalc();
		alg.setCheckpointsToTraced();
		alg.trace();
		nearest = v.getNearest(((PGPoint) alg.getOutput()[0]).coord,
			((PGPoint) alg.getOutput()[1]).coord,
			((PGPoint) alg.getOutput()[2]).coord,
			((PGPoint) alg.getOutput()[3]).coord, 1);
		// Maps the nearest reference back to its output index; for instance, a match with output
		// 2's coord selects index 2, and no match in the first three selects 3.
		return alg.getOutput()[nearest == ((PGPoint) alg.getOutput()[0]).coord ? 0
			: (nearest == ((PGPoint) alg.getOutput()[1]).coord ? 1
				: nearest == ((PGPoint) alg.getOutput()[2]).coord ? 2
					: 3)];
	    }
	}
	return null;
    }

    /**
     * Only used for a lone circle with no lines; an arc gets a single-output PointOnArc, any other
     * circle a PointOnCircle.
     */
    private PGElement tryInstallPointOnCircle() {
	if (lines.size() == 0 && conics.size() == 1
		&& ((PGConic) conics.firstElement()).isCircle) {
	    if (((PGConic) conics.firstElement()) instanceof PGArc) {
		alg = new PointOnArc();
		alg.setInput(new PGElement[] { (PGConic) conics.firstElement() });
		alg.createOutput();
		((MovableAlgorithm) alg).initMove(alg.getOutput()[0], v);
		((MovableAlgorithm) alg).initMove2();
		((MovableAlgorithm) alg).goEnd();
		alg.recalc();
		alg.setCheckpointsToTraced();
		alg.trace();
		return alg.getOutput()[0];
	    }
	    alg = new PointOnCircle();
	    alg.setInput(new PGElement[] { (PGConic) conics.firstElement() });
	    alg.createOutput();
	    ((MovableAlgorithm) alg).initMove(alg.getOutput()[0], v);
	    ((MovableAlgorithm) alg).initMove2();
	    ((MovableAlgorithm) alg).goEnd();
	    alg.recalc();
	    alg.setCheckpointsToTraced();
	    alg.trace();
	    // PointOnCircle is asked for two outputs here, and the one whose coord lies nearer the
	    // mouse is returned.
	    nearest = v.getNearest(((PGPoint) alg.getOutput()[0]).coord,
		    ((PGPoint) alg.getOutput()[1]).coord, 1);
	    return alg.getOutput()[nearest == ((PGPoint) alg.getOutput()[0]).coord ? 0
		    : 1];
	}
	return null;
    }

    /**
     * A segment is handed to PointOnLine as its carrying flat, so the new point is bound to that
     * segment element.
     */
    private PGElement tryInstallPointOnSegment() {
	if (segments.size() == 1) {
	    alg = new PointOnLine();
	    alg
		    .setInput(new PGElement[] { (PGFlat) segments
			    .firstElement() });
	    alg.createOutput();
	    ((MovableAlgorithm) alg).initMove(alg.getOutput()[0], v);
	    ((MovableAlgorithm) alg).initMove2();
	    ((MovableAlgorithm) alg).goEnd();
	    alg.recalc();
	    alg.setCheckpointsToTraced();
	    alg.trace();
	    return alg.getOutput()[0];
	}
	return null;
    }

    /**
     * Builds a free point bound to kernel.basis; used only when a basis exists.
     */
    private PGElement tryInstallFreePointBasis() {
	alg = new FreePointBasis();
	alg.setInput(new PGElement[] { kernel.basis });
	alg.createOutput();
	((MovableAlgorithm) alg).initMove(alg.getOutput()[0], v);
	((MovableAlgorithm) alg).initMove2();
	((MovableAlgorithm) alg).goEnd();
	alg.recalc();
	alg.setCheckpointsToTraced();
	alg.trace();
	return alg.getOutput()[0];
    }

    /**
     * Builds an unbound free point at the mouse position; the fallback when no basis exists.
     */
    private PGElement tryInstallFreePoint() {
	alg = new FreePoint();
	alg.createOutput();
	((MovableAlgorithm) alg).initMove(alg.getOutput()[0], v);
	((MovableAlgorithm) alg).initMove2();
	((MovableAlgorithm) alg).goEnd();
	alg.recalc();
	alg.setCheckpointsToTraced();
	alg.trace();
	return alg.getOutput()[0];
    }

    private PGElement tryInstallOldPoint() {
	if (points.size() == 1)
	    return (PGElement) points.firstElement();
	return null;
    }

    /** Returns the point for the hot elements, creating a suitable algorithm if needed. */
    public PGElement installTrueAlgorithm() {
	PGElement el = null;

	// alg is reset so that an early return with an existing point leaves no stale algorithm from a
	// previous call.
	alg = null;
	// Order matters: an existing point wins, then line meets, conic-line and conic-conic
	// intersections, then points on a segment, line or circle, and last a free point.
	el = tryInstallOldPoint();
	if (el != null)
	    return el;

	el = tryInstallMeet();
	if (el != null)
	    return el;

	el = tryInstallIntersectionCL();
	if (el != null)
	    return el;

	el = tryInstallIntersectionCC();
	if (el != null)
	    return el;

	// Both branches try the same constrained points; only the final free-point fallback depends on
	// whether a basis is set.
	if (kernel.basis == null) {
	    el = tryInstallPointOnSegment();
	    if (el != null)
		return el;

	    el = tryInstallPointOnLine();
	    if (el != null)
		return el;

	    el = tryInstallPointOnCircle();
	    if (el != null)
		return el;

	    el = tryInstallFreePoint();
	    return el;
	} else {
	    el = tryInstallPointOnSegment();
	    if (el != null)
		return el;

	    el = tryInstallPointOnLine();
	    if (el != null)
		return el;

	    el = tryInstallPointOnCircle();
	    if (el != null)
		return el;
	    el = tryInstallFreePointBasis();
	    return el;
	}

    }

    public boolean isOldPoint() {
	return points.size() == 1;
    }

    /**
     * Only valid after isOldPoint is true; with no hot point, Vector.firstElement throws
     * NoSuchElementException.
     */
    public PGPoint getOldPoint() {
	return (PGPoint) points.firstElement();
    }

    /**
     * Elements without a ScribbledShape count as non-scribbles; a scribble counts only when marked
     * geometric.
     */
    public boolean isNotScribble(PGElement p) {
	if (p.special != null && p.special instanceof ScribbledShape) {
	    return ((ScribbledShape) p.special).isGeometric;
	}
	return true;
    }

    /**
     * Loci are recognised by their algorithm before any type test. A point whose scribble is not
     * geometric skips the points list and is sorted by the later checks.
     */
    public void insert(PGElement p) {
	if (p.algorithm instanceof Locus) {
	    loci.addElement(p);
	} else if (p instanceof PGLine) {
	    lines.addElement(p);
	} else if (p instanceof PGPoint && isNotScribble(p)) {
	    points.addElement(p);
	} else if (p instanceof PGConic) {
	    conics.addElement(p);
	} else if (p instanceof PGText) {
	    texts.addElement(p);
	} else if (p instanceof PGPolygon) {
	    polygons.addElement(p);
	} else if (p instanceof PGSegment) {
	    segments.addElement(p);
	} else {
	    rest.addElement(p);
	}
    }

    public void insert(ViewPortElement vp) {
	viewportelements.addElement(vp);
    }

    /**
     * Empties all eight kind lists and viewportelements, so the next update starts from an empty
     * hit set.
     */
    public void clear() {

	points.removeAllElements();
	conics.removeAllElements();
	lines.removeAllElements();
	segments.removeAllElements();
	texts.removeAllElements();
	loci.removeAllElements();
	polygons.removeAllElements();
	rest.removeAllElements();
	viewportelements.removeAllElements();

    }

    /**
     * Applies the same selection state to every element in the eight kind lists.
     */
    public void setSelect(boolean b) {
	setSelect(points, b);
	setSelect(conics, b);
	setSelect(lines, b);
	setSelect(segments, b);
	setSelect(texts, b);
	setSelect(loci, b);
	setSelect(polygons, b);
	setSelect(rest, b);
    }

    public final void setSelect(Vector x, boolean b) {
	int s = x.size();
	for (int i = 0; i < s; i++) {
	    ((PGElement)x.elementAt(i)).setSelected(b);
	}
    }

    public final void toggleSelect(Vector x) {
	int s = x.size();
	for (int i = 0; i < s; i++)
	    ((PGElement) x.elementAt(i)).toggleSelect();
    }

    /**
     * Flips each element's own selection state, so mixed selections stay mixed but inverted.
     */
    public void toggleSelect() {
	toggleSelect(points);
	toggleSelect(conics);
	toggleSelect(lines);
	toggleSelect(texts);
	toggleSelect(loci);
	toggleSelect(polygons);
	toggleSelect(segments);
	toggleSelect(rest);
    }

    /**
     * A PGNumber stored directly in rest wins over one obtained from a text; otherwise the first
     * text that yields a number is used, and null means neither list has one.
     */
    public PGNumber getPGNumber() {
	if (!rest.isEmpty()) {
	    for (int i = 0; i < rest.size(); i++) {
		PGElement pgElement = (PGElement) rest.elementAt(i);
		if (pgElement instanceof PGNumber) {
		    return (PGNumber) pgElement;
		}
	    }
	}
	if (!texts.isEmpty()) {
	    for (int i = 0; i < texts.size(); i++) {
		PGText pgText = (PGText) texts.elementAt(i);
		PGNumber pgNumber = pgText.getPGNumberFromPGText();
		if (pgNumber != null)
		    return pgNumber;
	    }
	    return null;
	}
	return null;
    }

    public boolean performAction() {
	return performAction(rest);

    }

    /**
     * Asks elements in list order and stops at the first one whose performAction returns true, so
     * later elements are not asked.
     */
    private boolean performAction(Vector vector) {
	for (int i = 0; i < vector.size(); i++) {
	    PGElement pgElement = (PGElement) vector.elementAt(i);
	    if (pgElement.performAction()) 
		return true;
	}
	return false;
    }

}
