/*
 * Draws an angle mark as filled arcs around its center point. recalc maps the PGAngleMark's
 * center, start and end to screen points and derives a start angle w1 and a sweep w2 in degrees.
 * draw paints the mark, and isHot tests a click against the ring and the sweep. recalc must run
 * before the other two, and isHot also relies on the radii set by the last draw.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGAngleMark;
import de.telnetec.math.Point2D;

import java.awt.Color;
import java.awt.Graphics;

public class EuclideanAngleMark extends ViewPortElement {
    
    /** center of the angle mark in screen coordinates */
    Point2D mid = new Point2D();
    /** start point in screen coordinates */
    Point2D s = new Point2D();
    /** end point in screen coordinates */
    Point2D e = new Point2D();
    /**
     * ws and we are in radians; w1 is the start angle and w2 the sweep, both in degrees as fillArc
     * expects.
     */
    double ws, we, wd, w1, w2;
    /**
     * True when the sweep exceeded a full turn, in which case draw first paints a complete ring
     * underneath.
     */
    boolean special = false;
    int rad, radd;
    
    public EuclideanAngleMark() {
    }
    
    public Color originalColor() {
        Appearance app = getAppearance();
        return idea.proposedColor(myPort.lineCT, app);
    }
    
    public void draw(Graphics g){
        Appearance app = getAppearance();
        Color mainColor = proposedMainColor();
        Color highlightColor = proposedHighlight();
        if (idea.isSelected() || isVisible()){
            // The inner radius is rad and the outer is radd. For example, primalSize 3 and
            // polarSize 5 give rad 18, radd 23 and a 46-pixel bounding square.
            rad = app.primalSize + 15;
            radd = rad + app.polarSize;
            int radd2 = 2*radd;
            int rad2 = 2*rad;
            if (special) {
                if (idea.isSelected()) {
                    g.setColor(highlightColor);
                    // The highlight disk is 2 pixels larger and is painted first, so only a rim of
                    // it stays visible.
                    g.fillArc((int)mid.getX()-radd-2,(int)mid.getY()-radd-2,radd2+4,radd2+4, (int)w1, 360);
                }
                g.setColor(mainColor);
                g.fillArc((int)mid.getX()-radd,(int)mid.getY()-radd,radd2,radd2, (int)w1, 360);
                g.setColor(myPort.colorSpace.getBackground());
                g.setColor(myPort.colorSpace.getHighlight(1));
                g.fillArc((int)mid.getX()-rad,(int)mid.getY()-rad,rad2,rad2, (int)w1, 360);                
            }
            if (idea.isSelected()) {
                g.setColor(highlightColor);
                g.fillArc((int)mid.getX()-radd-2,(int)mid.getY()-radd-2,radd2+4,radd2+4, (int)w1, (int)w2);
            }
            g.setColor(mainColor);
            g.fillArc((int)mid.getX()-radd,(int)mid.getY()-radd,radd2,radd2, (int)w1, (int)w2);
            g.setColor(myPort.colorSpace.getHighlight(2));
            // The inner disk covers the center, leaving a band of width polarSize in the main
            // color.
            g.fillArc((int)mid.getX()-rad,(int)mid.getY()-rad,rad2,rad2, (int)w1, (int)w2);
        }
    }
    
    public void recalc(){
        valid = (idea.valid && (idea.real || myPort.complex));
        myPort.toPoint(((PGAngleMark)idea).center, mid);
        myPort.toPoint(((PGAngleMark)idea).start, s);
        myPort.toPoint(((PGAngleMark)idea).end, e);
        // Passing the x difference first to atan2 measures the angle from the y axis rather than
        // the x axis.
        ws = Math.atan2(mid.getX()-s.getX(), mid.getY()-s.getY())-Math.PI;
        we = Math.atan2(mid.getX()-e.getX(), mid.getY()-e.getY())-Math.PI;
        if (((PGAngleMark)idea).angle == null) {
            // Without an explicit angle, the sweep runs from the start direction to the end
            // direction, wrapped into 0 to 360. For example, w1 10 with an end at -30 gives -40,
            // which becomes 320.
            w1 = (ws*180/Math.PI-90);
            w2 = -w1+(we*180/Math.PI-90);
            if (w2<0) {w2 += 360;}
        } else {
            wd = ((PGAngleMark)idea).angle.re;
            w1 = (ws*180/Math.PI-90);
            // With an explicit angle, the sweep is its real part in degrees, keeping its sign.
            w2 = (wd*180/Math.PI);
        }
        // The flag is set before reduction; for example, 400 sets special and the loop leaves 40.
        special = w2>360||w2<-360;
        while (w2>360||w2<-360) {
            if (w2>360) {
                w2 -= 360;
            }
            if (w2<-360) {
                w2 += 360;
            }
        }
    }
    
    public boolean isHot(int x, int y) {
        int dx = (int)(x - mid.getX());
        int dy = (int)(y - mid.getY());
        // A hit must fall within radd plus a 4-pixel margin and needs visibility above the port's
        // threshold.
        if ((dx*dx+dy*dy < (radd+4)*(radd+4))&&(idea.appearance.visibility>myPort.hotVisibility&&valid)) {
            double w = Math.atan2(dx ,dy)*180/Math.PI-90;
            // w lies inside the sweep when its differences to both arc ends have opposite signs,
            // also checked shifted by 360 either way. For example, w1 10, w2 40 and w 30 give -20
            // times 20, which is negative, so it is a hit.
            return (w1 - w)*(w1 + w2 -w)<0 ||
                (w1 - w - 360)*(w1 + w2 -w - 360)<0||
                (w1 - w + 360)*(w1 + w2 -w + 360)<0;
        }
        return false;    
    }
    
}
