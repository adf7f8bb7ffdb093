/*
 * Temporary point that follows the hotlist of one view: after setViewPort, recalc turns the point
 * into screen pixels, lets the hotlist update at that spot, and copies the hotlist position back,
 * normalized. The remaining queries delegate to the hotlist.
 */
package de.telnetec.algorithms;

import de.telnetec.Cindy;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPoint;
import de.telnetec.math.Vec;
import de.telnetec.ports.Hotlist;
import de.telnetec.ports.ViewPort;

import java.awt.Point;

public final class TmpPoint extends AbstractAlgorithm implements TmpAlgorithm {

    PGPoint o;

    private ViewPort myVP;
    private Point h=new Point();

    transient Hotlist hl;
    transient Cindy kernel;

    public void setViewPort(ViewPort vp) {
	// Must run before isMovable or recalc, which use the view, kernel and hotlist set here.
	myVP=vp;
	kernel=myVP.kernel;
	hl=kernel.hotlist;
    }

    public boolean isMovable() {
	return hl.isMovable();
    }

    public PGElement[] createOutput() {
        output=new PGElement[1];

        output[0]=new PGPoint();
        output[0].algorithm=this;
    o=(PGPoint) output[0];
        return output;
   }

    public void moveTo(Vec v) {
        o.coord.assign(v);
    }

    public void recalc() {
	// The pixel lands in the reused field h.
	myVP.toPoint(o.coord, h);
	kernel.program.pgelements.clearSelection();
	hl.update(myVP, h.x, h.y);
	hl.setSelect(true);
	o.coord.assign(hl.getPosition());
	o.coord.normalizeMax();	    
    }

    public boolean isOldPoint() {
	return hl.isOldPoint();
    }

    public PGPoint getOldPoint() {
	return hl.getOldPoint();
    }

    public PGElement installTrueAlgorithm() {
	return hl.installTrueAlgorithm();
    }
}
