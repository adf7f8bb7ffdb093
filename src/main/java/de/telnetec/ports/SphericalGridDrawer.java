/*
 * Draws great-circle arcs and whole circles on a sphere shown through the port's PortMapping. Each
 * call takes the circle's axis, either the cross product of two endpoints or the given vector, and
 * maps it back through the mapping's matrix. From that axis it derives the tilt, depth, pole,
 * radius and centre of the circle's screen ellipse. These values are stored in fields that
 * strokeArc and appendArcPath then read, so this setup must run before any stroking. Each piece of
 * arc becomes a 40-segment polyline in a shared path, drawn plain, outlined or as a selection
 * shadow, and is reported to a DrawTarget when one is given.
 */
package de.telnetec.ports;

import de.telnetec.api.DrawTarget;
import de.telnetec.math.Coordinate;
import de.telnetec.math.Vec;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

public class SphericalGridDrawer extends View {
	private SphericalPort port;
	private Coordinate pole;
	private Vec tmpVec;
	private Vec axisVec;
	private final double PI = Math.PI;

	/**
	 * cosTilt and sinTilt give the unit direction of the axis in the screen plane; depth is the
	 * axis's component towards the viewer.
	 */
	private double cosTilt;
	private double sinTilt;
	private double depth;

	/**
	 * Circle radius and centre in pixels, copied from the mapping on every draw.
	 */
	private double radius;
	private double centerX, centerY;
		
	public SphericalGridDrawer(SphericalPort aPort) {
		super(aPort);
		pole = new Coordinate();
		tmpVec = new Vec();
		axisVec = new Vec();
		port = aPort;
	}
		
	@Override
	public void setPointSize(double s) {
		super.setPointSize(scaleForWidth(s));
	}
	
	// grows with the square root of the port width (relative to 400, capped at 4); results in (0, 1] keep the given size
	private double scaleForWidth(double s) {
		double sca = ((double) port.getWidth()) / 400;
		if (sca > 4)
			sca = 4;
		// E.g. at width 1600, sca is 4 and size 3 becomes 6; at width 100, size 1 would become
		// 0.5, which the next check turns back into 1.
		double scaled = s * Math.sqrt(sca);
		if (scaled > 0 && scaled <= 1) {
			scaled = s;
		}
		return scaled;
	}

	/**
	 * Returns cos α for a screen point drawn at angle α by appendArcPath, because its offset from
	 * the centre is projected onto (-cosTilt, sinTilt) and divided by the radius; acos of the
	 * result gives back α in [0, π].
	 */
	private double projectDepth(Coordinate pt) {
		double anX = - ((pt.x() - centerX) * cosTilt) + (pt.y() - centerY) * sinTilt;
		anX = anX / radius;
		return anX;
	}
	
	@Override
	public void drawSegmentShadow(Vec v, Vec w, Graphics2D g, boolean dir) {
		drawArcCore(v,w,dir,g,null,true);
	}
	
	@Override
	public void drawEdge(Graphics2D g, Vec v, Vec w, boolean dir, DrawTarget shape) {
		drawArcCore(v,w,dir,g,shape,false);
	}

	private void drawArcCore(Vec v, Vec w, boolean dir,
			Graphics2D g, DrawTarget shape, boolean shadow) {
		project(v, screenStart);
		project(w, screenEnd);

		// Edges are stroked at 2·lineWidth − 1; e.g. width 2 strokes 3 px, while width 0.5 gives 0
		// and nothing is stroked.
		float strokeWidth = (float)(2*style.getLineWidth() - 1);

		// The great circle through v and w has their cross product as its axis.
		axisVec.setCross(v,w);	

		// The axis is multiplied by the mapping's scale before the inverse matrix is applied.
		double w33 = port.mapping.scale;
		axisVec.re1 *= w33;
		axisVec.re2 *= w33;
		axisVec.im1 *= w33;
		axisVec.im2 *= w33;
		
		port.mapping.matrix.inversetfm(axisVec, tmpVec);
		//--- norm axis vec ---
		tmpVec.normalize();
		
		//--- compute pole.
		workVec.setReal3(0, 0, 1).crossWith(tmpVec);
		// z × axis lies on the great circle and has no depth component, so pole is where the
		// circle meets the rim of the disc.
		port.mapping.projectVec(workVec, pole);
		// axisLen is the length of the axis's screen-plane part; dividing by it makes (cosTilt,
		// sinTilt) a unit direction.
		double axisLen = Math.sqrt(tmpVec.re1 * tmpVec.re1 + tmpVec.re2 * tmpVec.re2);
		cosTilt = -tmpVec.re2 / axisLen;
		sinTilt = -tmpVec.re1 / axisLen;
		// appendArcPath scales the sine term by depth, so a circle seen edge-on (depth 0) flattens
		// to a straight line.
		depth = tmpVec.re3;
				
		radius = port.mapping.pixelScale;
		centerX = port.mapping.origin.x;
		centerY = port.mapping.origin.y;

		//--- angles of both end points on the circle
		double start = Math.acos(projectDepth(screenStart));
		double end = Math.acos(projectDepth(screenEnd));
		// Sorted so that start ≤ end.
		if (end< start)
		{
			double swap = start;
			start= end;
			end = swap;
		}
		double par = Math.acos(projectDepth(pole));

		//--- does the pole lie between the end points?
		boolean dirParam = (end - par)*(start - par)<0;
		if (dir)
			dirParam = !dirParam;
		
		// With a width of zero or less nothing is stroked, but the shape still receives the
		// segment and the arc.
		if (strokeWidth > 0) {
			// Shadows use the view's selection colour instead of the line colour.
			g.setColor(shadow?viewPort.view.selection:style.lineColor(viewPort.view.background));
			strokeArc(g, strokeWidth, dirParam, start, end, shadow, false);
			if (style.isOutlined()) {
				g.setColor(style.outlineColor(viewPort.view.background));
				strokeArc(g, strokeWidth, dirParam, start, end, false, true);
			
			}
		}

		// The target gets the straight segment with the caller's dir and the arc with the computed
		// dirParam.
		if (shape!=null) {
			shape.addSegment(screenStart, screenEnd, dir);
			shape.addArc(dirParam, cosTilt, sinTilt, start, end, depth);	
		}
		
		
	}
	/**
	 * Reused by every strokeArc call, which resets it before building each arc.
	 */
	GeneralPath path = new GeneralPath();

	@Override
	public void drawLineShadow(Vec v, Graphics2D g) {
		drawCircleCore(v,g,null,false,true);
	}
	
	@Override
	public void drawMarked(Graphics2D g, Vec v, DrawTarget shape) {
		// Outlined styles get a second, outline pass.
		drawCircleCore(v,g, shape, style.isOutlined(), false);
	}
	
	/**
	 * Draws the half-ellipse from 0 to π for the circle whose axis is v. Unlike drawArcCore, the
	 * width is not doubled and no segment is reported.
	 */
	private void drawCircleCore(Vec v, Graphics2D g, DrawTarget shape, boolean both, boolean shadow) {
		
		axisVec.copyFrom(v);
		double w33 = port.mapping.scale;
		axisVec.re1 *= w33;
		axisVec.re2 *= w33;
		axisVec.im1 *= w33;
		axisVec.im2 *= w33;
		
		port.mapping.matrix.inversetfm(axisVec, tmpVec);
		//--- norm axis vec ---
		tmpVec.normalize();
		
		//--- compute pole.
		workVec.setReal3(0, 0, 1).crossWith(tmpVec);

		port.mapping.projectVec(workVec, pole);
		double axisLen = Math.sqrt(tmpVec.re1 * tmpVec.re1 + tmpVec.re2 * tmpVec.re2);
		cosTilt = -tmpVec.re2 / axisLen;
		sinTilt = -tmpVec.re1 / axisLen;
		depth = tmpVec.re3;
				
		radius = port.mapping.pixelScale;
		centerX = port.mapping.origin.x;
		centerY = port.mapping.origin.y;
	
		float strokeWidth = (float)style.getLineWidth();
		if (strokeWidth > 0) {
			g.setColor(shadow?viewPort.view.selection:style.lineColor(viewPort.view.background));
			strokeArc(g, strokeWidth, false, 0, PI, shadow, false);	
			if (both) {
				g.setColor(style.outlineColor(viewPort.view.background));
				strokeArc(g, strokeWidth, false, 0, PI, false, true);
			}
		}
	
		if (shape!=null)
			shape.addArc(false, cosTilt, sinTilt, 0, PI, depth);
					

	}
	
	private void strokeArc(Graphics2D g, float strokeWidth, boolean dir,
			double start, double end, boolean shadow, boolean outline) {
		
		BasicStroke stroke;
		if (style.isDashed()) {
			// Dash and gap are each 12 + 2·width long; e.g. width 3 gives 18-px dashes.
			float sw=12+2*strokeWidth;
			float[] dashes = { sw, sw };
			stroke = new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0,
					dashes, 0);
		} else {
			stroke = new BasicStroke(strokeWidth,
				BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
		}
		
		path.reset();
		// When dir is false, one piece runs from start to end; when true, the two outer pieces are
		// drawn, each as its own subpath because appendArcPath begins with moveTo.
		if (dir == false)
			{
				appendArcPath(start, end);
			}
			else
			{
				appendArcPath(0, start);
				appendArcPath(end, Math.PI);
			}
		// A shadow strokes the outline of the styled stroke with a 3-px pen, which gives a band
		// around the line. An outline pass draws that same outline with the current pen, and a
		// plain pass strokes the path directly; the old stroke is restored afterwards.
		if (shadow) {
			Stroke oldS = g.getStroke();
			g.setStroke(new BasicStroke(3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g.draw(stroke.createStrokedShape(path));
			g.setStroke(oldS);
		} else {
			if (outline) {
				g.draw(stroke.createStrokedShape(path));
			} else {
				Stroke oldS = g.getStroke();
				g.setStroke(stroke);
				g.draw(path);
				g.setStroke(oldS);
			}
		}
	}

	/**
	 * Appends 41 points (40 segments) at equal angle steps from start to end. The point at α is
	 * centre + radius·(sinTilt·depth·sin α − cosTilt·cos α, cosTilt·depth·sin α + sinTilt·cos α),
	 * so α = 0 gives centre + radius·(−cosTilt, sinTilt).
	 */
	private void appendArcPath(double start, double end) {
		int precision = 40;
		double step = (end - start) / precision;
		double alpha = start;
		double c,s;
		s = radius * Math.sin(alpha);
		c = radius * Math.cos(alpha);
		path.moveTo((float) ((sinTilt * s) * depth - (cosTilt * c) + centerX),
				(float) ((cosTilt * s) * depth + (sinTilt * c) + centerY));
		alpha+=step;
		for (int i = 1; i < precision+1; i++) {
			s = radius * Math.sin(alpha);
			c = radius * Math.cos(alpha);
			path.lineTo((float) ((sinTilt * s) * depth - (cosTilt * c) + centerX),
				(float) ((cosTilt * s) * depth + (sinTilt * c) + centerY));
			alpha+=step;			
		}

	}
}
