/*
 * Converts between screen points and homogeneous vectors for a port that shows a sphere seen
 * straight on. A screen point becomes a point on the unit sphere, turned by the matrix and scaled.
 * A vector is unscaled, normalized, turned back and flattened onto the screen. attachListener can
 * load the matrix and scales from a resource host, and attachContext writes back only the scales.
 * The two temporary vectors are shared, so calls on one instance must not overlap.
 */
package de.telnetec.ports;

import app.ui.ResourceHost;
import app.ui.ScriptWriter;

import de.telnetec.math.Coordinate;
import de.telnetec.math.Matrix3D;
import de.telnetec.math.Vec;

import java.awt.Point;

public class PortMapping extends PointProjector {
	public Matrix3D matrix;
	private Vec tmpVec,tmpVec2;
	private double mapFactor;
	Point origin;
	public int pixelScale;

	public double scale = 1, scaleInv = 1;
	public PortMapping(double mapFactor)
	{
		matrix = new Matrix3D();
		origin = new Point();
        tmpVec = new Vec();
        tmpVec2 = new Vec();
		this.mapFactor = mapFactor;
	}
	@Override
	public void unprojectPoint(Point p,Vec result) {
		unprojectXY(p.x,p.y,result);			
	}

	@Override
	public void unprojectXY(double x,double y,Vec result) {
		// Only a map factor of 1 can be inverted here; any other factor throws.
		if (mapFactor != 1)
			throw new UnsupportedOperationException("toVec auf Background... nicht gut");
		// Offsets from the origin in units of pixelScale; e.g. pixelScale 100, origin (200, 200)
		// and point (250, 200) give x = 0.5, y = 0, z = √0.75 ≈ 0.866.
		x = (x - origin.x ) / pixelScale;
		y = (y - origin.y ) / pixelScale;
		double z = 1 - x*x - y*y;
		// Points outside the disc get z = 0 and land on the rim plane.
		if (z > 0)
			z = Math.sqrt( z);
		else
			z = 0;
		tmpVec.setReal3(x,y,z);
		matrix.transform(tmpVec,result);
		result.re1*=scale;
		result.re2*=scale;
		result.im1*=scale;
		result.im2*=scale;
	}
	
	@Override
	public boolean projectToPoint(Vec v,Point p) {
		tmpVec2.copyFrom(v);
		// Undoes the scaling that unprojectXY applies before normalizing.
		tmpVec2.re1*=scaleInv;
		tmpVec2.re2*=scaleInv;
		tmpVec2.im1*=scaleInv;
		tmpVec2.im2*=scaleInv;
		tmpVec2.normalizeLargest();
		tmpVec2.normalize();
		matrix.inversetfm(tmpVec2,tmpVec);
		// Flips the vector to the front hemisphere (re3 ≥ 0), so a vector and its negation map to
		// the same screen point.
		if (tmpVec.re3 < 0)
			tmpVec.scale(-1);
		// E.g. re1 = 0.5, pixelScale 100, origin.x 200 and mapFactor 1 give x = 250.
		p.move(
				(int)(mapFactor * tmpVec.re1 * pixelScale + origin.x),
				(int)(mapFactor * tmpVec.re2 * pixelScale + origin.y)
				);
		return true;
	}
	@Override
	public boolean projectVec(Vec v,Coordinate c) {
		tmpVec2.copyFrom(v);
		tmpVec2.re1*=scaleInv;
		tmpVec2.re2*=scaleInv;
		tmpVec2.im1*=scaleInv;
		tmpVec2.im2*=scaleInv;
		tmpVec2.normalizeLargest();
		tmpVec2.normalize();
		matrix.inversetfm(tmpVec2,tmpVec);
		if (tmpVec.re3 < 0)
			tmpVec.scale(-1);
		c.set(
				(mapFactor * tmpVec.re1 * pixelScale + origin.x),
				(mapFactor * tmpVec.re2 * pixelScale + origin.y)
				);
		return true;
	}
	@Override
    public void attachListener(ResourceHost in) {
        // A parse failure only prints a message. The scales keep their old values, or scal is new
        // and scalinv old if only the second one failed.
        try {
            scale = new Double(in.getString("scal")).doubleValue();
            scaleInv = new Double(in.getString("scalinv")).doubleValue();
        } catch (Exception ex) {
            System.out.println("Error in HTML: check scal and scalinv");
        }
        // The matrix is replaced before parsing, so a failed entry leaves the new matrix with the
        // entries read so far and its initial values for the rest.
        matrix = new Matrix3D();
        try {
            matrix.xx = new Double(in.getString("mapxx")).doubleValue();
            matrix.xy = new Double(in.getString("mapxy")).doubleValue();
            matrix.xz = new Double(in.getString("mapxz")).doubleValue();
            matrix.yx = new Double(in.getString("mapyx")).doubleValue();
            matrix.yy = new Double(in.getString("mapyy")).doubleValue();
            matrix.yz = new Double(in.getString("mapyz")).doubleValue();
            matrix.zx = new Double(in.getString("mapzx")).doubleValue();
            matrix.zy = new Double(in.getString("mapzy")).doubleValue();
            matrix.zz = new Double(in.getString("mapzz")).doubleValue();

            matrix.ixx = new Double(in.getString("mapixx")).doubleValue();
            matrix.ixy = new Double(in.getString("mapixy")).doubleValue();
            matrix.ixz = new Double(in.getString("mapixz")).doubleValue();
            matrix.iyx = new Double(in.getString("mapiyx")).doubleValue();
            matrix.iyy = new Double(in.getString("mapiyy")).doubleValue();
            matrix.iyz = new Double(in.getString("mapiyz")).doubleValue();
            matrix.izx = new Double(in.getString("mapizx")).doubleValue();
            matrix.izy = new Double(in.getString("mapizy")).doubleValue();
            matrix.izz = new Double(in.getString("mapizz")).doubleValue();
        } catch (Exception ex) {
            System.out.println("Error in HTML: check map");
        }
    }
    @Override
    public void attachContext(ScriptWriter writer) {
        // Writes only the two scales; the matrix is not written.
        writer.writeDoubleProperty("Scale",scale);
        writer.writeDoubleProperty("InverseScal",scaleInv);
    }		
}
