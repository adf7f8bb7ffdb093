/*
 * Draws hyperbolic lines and segments as polylines, with points and lines given as homogeneous
 * vectors. A line a*x+b*y+c=0 is parameterized by a value from -1 to 1 along its chord of the unit
 * circle; the ends -1 and 1 are where it meets the circle. drawHyperbolicLine samples that
 * parameter between its two points and projects each sample through the port's model to the
 * screen. drawEdge passes its two end points straight through, and drawMarked first computes the
 * two points where the line meets the circle.
 */
package de.telnetec.ports;

import de.telnetec.api.DrawTarget;
import de.telnetec.math.Coordinate;
import de.telnetec.math.Vec;

import java.awt.Graphics2D;

public class HyperbolicConicPort extends View {
    private HyperbolicPort port;
    public HyperbolicConicPort(HyperbolicPort port) {
        super(port);
        this.port=port;
    }
    /**
     * A segment of the hyperbolic plane is an arc of the disk.
     */
    @Override
    public void drawEdge(Graphics2D g, Vec a, Vec b, boolean inverted, DrawTarget info) {
        drawHyperbolicLine(g, a, b, inverted, info);
    }

    /**
     * The whole line a*x + b*y + c = 0: the arc between its two ideal points, where it meets the
     * absolute.
     */
    @Override
    public void drawMarked(Graphics2D g, Vec line, DrawTarget info) {
        double a = line.re1, b = line.re2, c = line.re3;
        // Example: the line (1,0,-0.5), i.e. x=0.5, gives z=1 and dis=sqrt(0.75), so the points
        // are (0.5,-0.866,1) and (0.5,0.866,1). A line that misses the disk has z less than c*c,
        // the root is NaN and nothing is drawn; z==0 has no direction.
        double z = a * a + b * b;
        double dis = Math.sqrt(z - c * c);
        if (Double.isNaN(dis) || z == 0) return;
        Vec p1 = new Vec(-a * c + b * dis, -b * c - a * dis, z);
        Vec p2 = new Vec(-a * c - b * dis, -b * c + a * dis, z);
        drawHyperbolicLine(g, p1, p2, false, info);
    }

    @Override
    public void drawHyperbolicLine(Graphics2D g, Vec p1, Vec p2, boolean ray, DrawTarget t) {
        int[] x=new int[101];
        int[] y=new int[101];
        Vec line=new Vec();
        // The line through both points is their cross product.
        line.setCross(p1,p2);
        Vec pp1=new Vec(p1);
        Vec pp2=new Vec(p2);
        Vec p=new Vec();
        Coordinate c=new Coordinate();
        double a=line.re1;
        double b=line.re2;
        double c1=line.re3;
        double sq1=a*a+b*b;
        double lambda=Math.sqrt(sq1-c1*c1);
        if (Double.isNaN(lambda)) return;
        // Each point is multiplied by sq1 over its third coordinate, bringing it to the scale of
        // the samples below, whose third coordinate is sq1.
        pp1.scale(sq1/p1.re3);
        pp2.scale(sq1/p2.re3);
        // parameters of both points along the line, clamped to the unit range
        double from;
        double to;
        // The parameter is solved from the coordinate with the larger coefficient, so the division
        // is by the larger of a and b.
        if (a*a>b*b) {
            from=(pp1.re2+c1*b)/(-a*lambda);
            to=(pp2.re2+c1*b)/(-a*lambda);
        } else {
            from=(pp1.re1+c1*a)/(b*lambda);
            to=(pp2.re1+c1*a)/(b*lambda);
        }
        if (to<from) {
            double t0=from;
            from=to;
            to=t0;
        }
        // Clamping keeps the samples on the chord, so a span reaching past the circle stops at -1
        // or 1.
        if (from<-1) from=-1;
        if (to>1) to=1;
        p.setReal3(-a*c1+from*b*lambda, -b*c1-from*a*lambda, sq1);
        port.model.project(p,c);
        double x0=c.getX();
        double y0=c.getY();
        p.setReal3(-a*c1+to*b*lambda, -b*c1-to*a*lambda, sq1);
        port.model.project(p,c);
        double s0=x0-c.getX();
        double s1=y0-c.getY();
        
        // number of segments depends on the screen distance of the end points
        int num=Math.min((int)Math.max(Math.sqrt(s0*s0+s1*s1)/4,4),100);
        
        double step=(to-from)/num;
        double k=from;
        // Sample i lies at from plus i times step, so the last one lands on to, up to rounding.
        for (int i=0; i<=num; i++) {
            p.setReal3(-a*c1+k*b*lambda, -b*c1-k*a*lambda, sq1);
            port.model.project(p,c);
            x[i]=(int)c.getX();
            y[i]=(int)c.getY();
            k+=step;
        }
        g.setColor(PortColors.lineColorFor(port.view.getBackground()));
        g.drawPolyline(x,y,num+1);
    }
}
