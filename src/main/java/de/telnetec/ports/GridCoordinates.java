/*
 * Converts between screen pixels and world coordinates with one uniform scale and a pixel origin:
 * world = (pixel - origin) / scale, with y not flipped. unprojectInt and unprojectPointCopy can
 * snap their result to a square or triangular grid. updateGridSpacing derives that grid's spacing
 * from the scale and deltaFactor. Origin, scale and deltaFactor can be read from document
 * parameters, and origin and scale can be written back to a script.
 */
package de.telnetec.ports;

import app.ui.ResourceHost;
import app.ui.ScriptWriter;

import de.telnetec.math.Coordinate;
import de.telnetec.math.Vec;

import java.awt.Dimension;
import java.awt.Point;

public class GridCoordinates extends PointProjector {

	public double scale = 25;
	public Point origin = new Point(100,300);
	Point savedOrigin = new Point(100,300);

	double savedScale = 25;
	double gridSpacing = .01; // for snap-to-gridpoints
	/**
	 * The offset into the spacing steps, clamped to [-2, 2] by updateGridSpacing; positive values
	 * pick finer spacings.
	 */
	int deltaFactor = 0;
	private Vec snapped = new Vec();
	boolean snapEnabled;
	private boolean squareGrid = true;

	public GridCoordinates() {
	}

	@Override
	public void unprojectPoint(Point p, Vec result) {
		unprojectXY( p.x, p.y, result);
	}

	/**
	 * Example with origin (100, 300) and scale 25: pixel (150, 250) gives (2, -2). This path never
	 * snaps.
	 */
	@Override
	public void unprojectXY(double px, double py, Vec result) {
		result.setReal3(
			(px-origin.x) / scale,
			(py-origin.y) / scale,1);
	}

	double triangleHeight = Math.sqrt(.75);

	@Override
	public void unprojectInt(int px, int py, Vec result) {
		result.setReal3(
			(px-origin.x) / scale,
			(py-origin.y) / scale,1);
		if (snapEnabled) snapToGrid( result);
	}

	private void snapToGrid( Vec v) {
		if (squareGrid) {
			snapped.setReal3( Math.round(v.re1/gridSpacing)*gridSpacing, Math.round(v.re2/gridSpacing)*gridSpacing, 1);
			double dx = snapped.re1 - v.re1;
			double dy = snapped.re2 - v.re2;
			// Snaps only within gridSpacing / sqrt(30), about 0.18 of a spacing. With spacing 1,
			// (2.1, 3.05) moves to (2, 3) because 0.0125 < 0.033, but (2.3, 3) stays.
			if (dx*dx + dy*dy < gridSpacing*gridSpacing/30) {
				v.copyFrom( snapped);
			}
		} else {
			// triangular grid: every odd row is shifted by half a spacing
			if (Math.abs(Math.round( v.re2 / (gridSpacing * triangleHeight))) % 2 == 1) {
				// Rows are counted in steps of spacing times triangleHeight. Math.abs keeps
				// negative odd rows odd, and on odd rows x rounds to the lattice shifted by half a
				// spacing.
				snapped.setReal3( Math.round((v.re1-gridSpacing/2)/gridSpacing)*gridSpacing + gridSpacing/2, Math.round(v.re2/(gridSpacing * triangleHeight)) * gridSpacing * triangleHeight, 1);
			} else {
				snapped.setReal3( Math.round(v.re1/gridSpacing)*gridSpacing, Math.round(v.re2/(gridSpacing * triangleHeight)) * gridSpacing * triangleHeight, 1);
			}
			double dx = snapped.re1 - v.re1;
			double dy = snapped.re2 - v.re2;
			if (dx*dx + dy*dy < gridSpacing*gridSpacing/30) {
				v.copyFrom( snapped);
			}
		}
	}

	@Override
	public void unprojectPointCopy(Point p, Vec result) {
		result.setReal3(
			(p.x-origin.x) / scale,
			(p.y-origin.y) / scale,1);
		if (snapEnabled) snapToGrid( result);
	}

	@Override
	public boolean projectVec(
		Vec v, 
		Coordinate result) {

		double xp, yp;

		// With a zero third coordinate, both real and imaginary, the point has no screen image, so
		// the method returns false and leaves result unchanged.
		if (v.re3 == 0 && v.im3 == 0) return false;

		if (v.im3 == 0) {
			xp = v.re1 / v.re3;
			yp = v.re2 / v.re3;
		} else {
			// xp and yp are the real parts of the complex quotients of each coordinate over the
			// third, i.e. (re1 re3 + im1 im3) / (re3² + im3²).
			double a = v.re3 * v.re3 + v.im3 * v.im3;
			xp = (v.re3 * v.re1 + v.im3 * v.im1) / a;
			yp = (v.re3 * v.re2 + v.im3 * v.im2) / a;
		}
		result.set(
			xp * scale + origin.x, 
			yp * scale + origin.y);

		return true;
	}

	public void setOriginScale(int x, int y, double s) {
		scale = s;
		origin.move(x,y);
		savedScale = s;
		savedOrigin.move(x,y);
		updateGridSpacing();
	}

	public void updateGridSpacing() {
		// x is the world length of 50 pixels, and m is the power of ten at or below it. The
		// cut-offs 8m, 4m and 2m pick j from 5 down to 2, and subtracting the clamped deltaFactor
		// keeps the index into halfsteps within 0 to 7. Example: scale 25 gives x = 2, m = 1 and j
		// = 2, so the spacing is 1; scale 10 gives x = 5 and j = 4, so the spacing is 5.
		double x = 50/scale;
		double a = Math.floor(Math.log(x)/Math.log(10));
		double epsilon = .8;
		double[] halfsteps = {.25, .5, 1, 2.5, 5, 10, 25, 50};
		double m = 1;
		int j = 4;
		if (deltaFactor < -2) { 
			deltaFactor = -2;
		}
		if (deltaFactor > 2) { 
			deltaFactor = 2;
		}
		if (a < 0) {
			while (a<0) {
				a++;
				m/=10;
			}
		} else if (a > 0) {
			while (a > 0) {
				a--;
				m*=10;
			}
		}

		if (x > 10*m*epsilon) {
			j = 5;
		} else if (x > 5*m*epsilon) {
			j = 4;
		} else if (x > 2.5*m*epsilon) {
			j = 3;
		} else {
			j = 2;
		}
		gridSpacing = m*halfsteps[j-deltaFactor];
	}

	@Override
	public void attachListener(ResourceHost document) {
		try {
			String xs = document.getString("originx");
			String ys = document.getString("originy");
			String ss = document.getString("scale");
			// An exception from reading or parsing any value is reported on stderr, and values set
			// before the failure stay. The grid spacing is recomputed here, before deltaFactor is
			// read, so the new deltaFactor only takes effect at the next updateGridSpacing.
			setOriginScale((new Integer(xs)).intValue(),
				(new Integer(ys)).intValue(),
				(new Double(ss)).doubleValue());
			deltaFactor = (new Integer(document.getString("deltafactor"))).intValue();
		} catch (Exception e) {
			System.err.println("Error in HTML: check scale, deltafactor and origin");
		}
	}

	@Override
	public void attachContext(ScriptWriter context) {
		context.writeDoubleProperty("Scale", scale);
		context.writeIntProperty("OriginX", origin.x);
		context.writeIntProperty("OriginY", origin.y);
	}

	public void setSnapEnabled(boolean state) {
		snapEnabled = state;
	}

	public void setSquareGrid(boolean state) {
		squareGrid = state;
	}

	/**
	 * Unlike setOriginScale, this does not recompute gridSpacing.
	 */
	public void setScale( double newScale) {
		scale = newScale;
		savedScale = scale;
	}

	/**
	 * Truncates to an int pixel and recomputes the grid spacing; setOriginX truncates the same way
	 * but does not recompute it.
	 */
	public void setOriginY( double y) {
		origin.y = (int)y;
		savedOrigin.y = origin.y;
		updateGridSpacing();
	}

	public void setOriginX( double x) {
		origin.x = (int)x;
		savedOrigin.x = origin.x;
	}

	/** Size of the view the coordinates map to; the view's observer keeps it current. */
	Dimension frame = new Dimension();

	/** Whether the view shows the polar (dual) picture. */
	boolean polarMode;

	public void setFrame(Dimension size) {
		frame.setSize(size);
	}

	public void setPolarMode(boolean polar) {
		polarMode = polar;
	}

}
