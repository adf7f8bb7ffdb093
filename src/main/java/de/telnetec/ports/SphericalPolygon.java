/*
 * Renders a polygon on the sphere. recalc maps every vertex with nonzero re3 onto the unit sphere
 * through the inverse port map, then walks the edges twice, keeping the z≥0 part the first time
 * and the z<0 part the second. connect1 clips each edge at z=0, and connect samples the arc and
 * writes each screen point together with its point-mirrored image into paired arrays. draw fills
 * xp/yp and xpb2/ypb2 at full colour; drawBack fills the other two arrays dimmed.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPoint;
import de.telnetec.geometry.PGPolygon;
import de.telnetec.math.Vec;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

public class SphericalPolygon extends ViewPortElement {
  /**
   * xp/yp hold the front-walk samples and xp2/yp2 their mirrored images; the b arrays do the same
   * for the back walk.
   */
  int[] xp, yp,xpb,ypb;
  int[] xp2, yp2,xpb2,ypb2;
  protected int len;
  protected Polygon poly = new Polygon();

  protected Point p = new Point();

  Vec tmp=new Vec(), tmpv=new Vec(),tmp1=new Vec(),tmp2=new Vec();
  double res, delta;
  int count=0,countb=0;
  double dia=0,tx=0,ty=0, ox,oy,oz,ux,uy,uz;

  public ViewPortElement init(PGElement pe, ViewPort po) {
    super.init(pe,po);
    res=50.;
    delta=1./res;
    len=((PGPolygon) idea).poly.size();
    // Room for len·res·2 samples; 4 vertices at res 50 give 400 entries per array.
    int l=(int) (len*res)*2;
    xp=new int[l]; yp=new int[l];
    xpb=new int[l]; ypb=new int[l];
    xp2=new int[l]; yp2=new int[l];
    xpb2=new int[l]; ypb2=new int[l];
    dia=((SphericalPort) po).diameter;
    tx=((SphericalPort) po).trans.x;
    ty=((SphericalPort) po).trans.y;
    return this;
  }

  // Connects a and b on the hemisphere selected by sign, clipping at the horizon z=0.
  protected int connect1(double ax, double ay, double az,
    double bx, double by, double bz, int[] xp, int[] yp,
    int[] xp2, int[] yp2, int count, int sign) {
    double n=0;
    // Both ends lie on the discarded side, so the edge adds nothing.
    if ((sign*az)<0 && (sign*bz)<0) return count;
    if ((sign*az)>=0 && (sign*bz)>=0)
      return connect(ax, ay, az, bx, by, bz, xp, yp,xp2, yp2, count,0);
    if ((sign*az)>=0 && (sign*bz)<0) {
      // az·b − bz·a has z = 0 and lies in the plane of a and b, so after normalizing it is the
      // point where the edge crosses the horizon. It is kept in the fields ox, oy and oz for the
      // edge that later re-enters.
      ox=sign*(-bz*ax+az*bx);
      oy=sign*(-bz*ay+az*by);
      oz=0.;
      n=Math.sqrt(ox*ox+oy*oy);
      ox/=n; oy/=n;
      return connect(ax, ay, az, ox, oy, oz, xp, yp,xp2, yp2, count,0);
    }
    if ((sign*az)<0 && (sign*bz)>=0) {
      ux=sign*(bz*ax-az*bx);
      uy=sign*(bz*ay-az*by);
      uz=0.;
      n=Math.sqrt(ux*ux+uy*uy);
      ux/=n; uy/=n;
      // Runs along the horizon from the last stored exit point to this entry point, then along the
      // visible rest of the edge.
      count=connect(ox, oy, oz, ux, uy, uz, xp, yp,xp2, yp2, count,0);
      return connect(ux, uy, uz, bx, by, bz, xp, yp,xp2, yp2, count,0);
    }
    return 0;
  }

  protected int connect(double ax, double ay, double az,
    double bx, double by, double bz, int[] xp, int[] yp,
    int[] xp2, int[] yp2, int count, int interate) {
    double n=0,cx=0,cy=0,cz=0;
    // Straight-line interpolation, normalized, follows the great-circle arc; with delta 0.02 this
    // gives about 50 samples. The mirrored copy negates x and y.
    for (double d=0;d<1;d+=delta) {
      cx=(1-d)*ax+d*bx;cy=(1-d)*ay+d*by;cz=(1-d)*az+d*bz;
      n=Math.sqrt(cx*cx+cy*cy+cz*cz);
      xp[count]=(int) (cx/n*dia+tx); yp[count]=(int) (cy/n*dia+ty);
      xp2[count]=(int) (-cx/n*dia+tx); yp2[count]=(int) (-cy/n*dia+ty);
      count++;
    }
    return count;
  }


  public void recalc() {
    PGPolygon idea=(PGPolygon) this.idea;
    SphericalPort myPort=(SphericalPort) this.myPort;
    dia=myPort.diameter;
    tx=myPort.trans.x;ty=myPort.trans.y;
    valid=(idea.valid && (idea.real || myPort.complex));
    int i;
    count=0;
    int started=-1;
    // started stays -1 until the first vertex on the wanted side, so the bound then becomes
    // len+started and the walk wraps round to close there. With len 4 and a start at vertex 1, it
    // visits 0,1,2,3,0,1, giving the edges 1-2, 2-3, 3-0 and 0-1.
    for (i=0;i<len+started+1;i++) {
      tmpv.assign(((PGPoint) idea.poly.elementAt(i%len)).coord);
      // Vertices with re3 = 0 are skipped and never joined.
      if (tmpv.re3!=0) {
        tmpv.normalizeZ();
        tmpv.re1*=myPort.mapping.scaleInv;tmpv.re2*=myPort.mapping.scaleInv;tmpv.im1*=myPort.mapping.scaleInv;tmpv.im2*=myPort.mapping.scaleInv;
        tmpv.normalizeAbs();
        myPort.map.inversetfm(tmpv,tmp);
        if (started!=-1) {
          count=connect1(tmp1.re1, tmp1.re2,tmp1.re3, tmp.re1, tmp.re2, tmp.re3,xp, yp, xp2, yp2, count, 1);
        } else {
          if (tmp.re3>0) started=i;
        }
        tmp1.assign(tmp);
      }
    }
    poly.reset();
    // poly gets only the front-walk outline; isHot uses it.
    for (i=0;i<count;i++) poly.addPoint(xp[i],yp[i]);
    countb=0;
    started=-1;
    for (i=0;i<len+started+1;i++) {
      tmpv.assign(((PGPoint) idea.poly.elementAt(i%len)).coord);
      if (tmpv.re3!=0) {
        tmpv.normalizeZ();
        tmpv.re1*=myPort.mapping.scaleInv;tmpv.re2*=myPort.mapping.scaleInv;tmpv.im1*=myPort.mapping.scaleInv;tmpv.im2*=myPort.mapping.scaleInv;
        tmpv.normalizeAbs();
        myPort.map.inversetfm(tmpv,tmp);
        if (started!=-1) {
          countb=connect1(tmp1.re1, tmp1.re2,tmp1.re3, tmp.re1, tmp.re2, tmp.re3,xpb, ypb, xpb2, ypb2, countb, -1);
        } else {
          // The back walk starts at the first vertex with negative z.
          if (tmp.re3<0) started=i;
        }
        tmp1.assign(tmp);
      }
    }
  }




  public void draw(Graphics g) {
    if (valid && (idea.isSelected() || isVisible())) {
      Color mainColor, highlightColor, black;
      mainColor=proposedMainColor();
      highlightColor=proposedHighlight();
      black=proposedBlack();
      g.setColor(mainColor);
      g.fillPolygon(xpb2,ypb2,countb);
      g.fillPolygon(xp, yp, count);
      if (idea.isSelected()) {
        g.setColor(highlightColor);
        // The cumulative translates put the highlight outline at (1,0), (0,1), (-1,0) and (0,-1);
        // the last translate brings the origin back to (0,0) for the black outline.
        g.translate(1,0);
        g.drawPolygon(xpb2,ypb2,countb);
        g.drawPolygon(xp, yp, count);
        g.translate(-1,1);
        g.drawPolygon(xpb2,ypb2,countb);
        g.drawPolygon(xp, yp, count);
        g.translate(-1,-1);
        g.drawPolygon(xpb2,ypb2,countb);
        g.drawPolygon(xp, yp, count);
        g.translate(1,-1);
        g.drawPolygon(xpb2,ypb2,countb);
        g.drawPolygon(xp, yp, count);
        g.translate(0,1);
        g.setColor(black);
        g.drawPolygon(xpb2,ypb2,countb);
        g.drawPolygon(xp, yp, count);
      } else {
        g.setColor(black);
        g.drawPolygon(xpb2,ypb2,countb);
        g.drawPolygon(xp, yp, count);
      }
    }
  }

  public void drawBack(Graphics g) {
    Color mainColor, black;
    mainColor=proposedMainColor();
    black=proposedBlack();
    mainColor=dimToBack(mainColor);
    black=dimToBack(black);
    getAppearance();
    if (valid && isVisible()) {
      g.setColor(mainColor);
      g.fillPolygon(xp2,yp2,count);
      g.fillPolygon(xpb,ypb,countb);
      g.setColor(black);
      g.drawPolygon(xp2,yp2,count);
      g.drawPolygon(xpb,ypb,countb);
    }
  }



  /**
   * A hit needs the point inside the front outline or the mirrored back outline, and a visibility
   * above the port's hotVisibility.
   */
  public boolean isHot(int x, int y) {
    return ((poly.contains(x,y) || new Polygon(xpb2,ypb2,countb).contains(x,y)) &&
      getAppearance().visibility>myPort.hotVisibility);
  }


  public Color originalColor() {
    Appearance app=getAppearance();
    return idea.proposedColor(myPort.polyCT, app);
  };


}
