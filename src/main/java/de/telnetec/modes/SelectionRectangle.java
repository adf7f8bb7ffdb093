/*
 * Painter for a rubber-band selection box. setStart stores one corner, and setEnd stores the other
 * and converts both to screen coordinates, ordered so that s is the top left and e the bottom
 * right. The background pass sets rect from s and e and fills it with a 0.3 mix of the selection
 * colour. The foreground pass only outlines the same rect, so it depends on the background pass
 * having run first in the same paint.
 */
package de.telnetec.modes;

import de.telnetec.math.Coordinate;
import de.telnetec.math.Vec;
import de.telnetec.ports.Painter;
import de.telnetec.ports.ViewPort;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

class SelectionRectangle implements Painter {
    Rectangle2D rect;
    private Vec start, end;
    Coordinate s,e;
    final SelectionListener owner;

    SelectionRectangle(SelectionListener owner) {
        super();
        this.owner = owner;
        rect=new Rectangle2D.Double();
        start=new Vec();
        end=new Vec();
        s=new Coordinate();
        e=new Coordinate();
    }
    public void paintForeground(Graphics2D g, ViewPort vp) {
        g.setColor(vp.view.getSelection());
        g.draw(rect);
    }
    public void paintBackground(Graphics2D g, ViewPort vp) {
        g.setColor(vp.view.getSelectionMixed(0.3));
        // Width and height are not negative because normalize ordered the corners, e.g. corners
        // (50,40) and (20,10) become s=(20,10) and e=(50,40), giving a 30 by 30 box.
        rect.setRect(s.x,s.y,e.x-s.x,e.y-s.y);
        g.fill(rect);
    }
    public void setStart(Vec start) {
        this.start.copyFrom(start);
    }
    public void setEnd(Vec end, ViewPort vp) {
        this.end.copyFrom(end);
        // Screen corners are recomputed on every end update, using the view port passed in at that
        // moment.
        normalize(vp);
    }
    // converts both corners to screen coordinates so that s is the top left and e the bottom right
    private void normalize(ViewPort vp) {
        double h;
        vp.hitTest(start,s);
        vp.hitTest(end,e);
        if(s.x>e.x) {
            h=e.x;
            e.x=s.x;
            s.x=h;
        }
        if(s.y>e.y) {
            h=e.y;
            e.y=s.y;
            s.y=h;
        }
    }
}
