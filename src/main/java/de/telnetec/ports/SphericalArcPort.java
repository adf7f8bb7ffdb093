/*
 * Draws two wedges from a spherical triangle's vertex B: an inner one built with theta and an
 * outer one built with theta plus thickness, both swept through phi2, an angle derived from the
 * great-circle normals from B towards A and C. updateOutline projects the vertices through the
 * port's mapping, builds a frame at B and feeds each wedge's samples to addUpperSample or
 * addLowerSample, which clip segments into front-side and back-side arrays. drawFill paints the
 * outer wedge in the fill or highlight colour and the inner one over it in a shade; hitTest always
 * misses.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGTriangle;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.awt.Color;
import java.awt.Graphics2D;

public class SphericalArcPort extends SphericalPolygonPort {
	/**
	 * Outline buffers for the outer wedge: upper and side are filled by the +1 chain, lower and
	 * cap by the -1 chain.
	 */
	int[] upperXs;
	int[] upperYs;
	int[] lowerXs;
	int[] lowerYs;
	int[] sideXs;
	int[] sideYs;
	int[] capXs;
	int[] capYs;

	int upperCount;
	int lowerCount;

	/**
	 * A value of -1 means the chain has not yet met a point on its side of the sphere, so no
	 * segment is clipped into it yet.
	 */
	int upperStarted;
	int lowerStarted;
	int sideStarted;
	int capStarted;
	/**
	 * The port must be a SphericalPort, or the cast below throws. All buffers hold 80 points (40
	 * times sampleCount 2).
	 */
	public SphericalArcPort(PGElement element, ViewPort port) {
		super(element, port);
		sampleCount = 2;
		sampleStep = 1.0 / sampleCount;
		int maxCount = (int) (40.0 * sampleCount);
		frontXs = new int[maxCount];
		frontYs = new int[maxCount];

		backXs = new int[maxCount];
		backYs = new int[maxCount];

		frontMirrorXs = new int[maxCount];
		frontMirrorYs = new int[maxCount];

		backMirrorXs = new int[maxCount];
		backMirrorYs = new int[maxCount];

		upperXs = new int[maxCount];
		upperYs = new int[maxCount];

		lowerXs = new int[maxCount];
		lowerYs = new int[maxCount];

		sideXs = new int[maxCount];
		sideYs = new int[maxCount];

		capXs = new int[maxCount];
		capYs = new int[maxCount];

		radius = ((SphericalPort) port).mapping.pixelScale;
		centerX = ((SphericalPort) port).mapping.origin.x;
		centerY = ((SphericalPort) port).mapping.origin.y;
	}

	Vec tmpVec = new Vec();
	Vec prevVec = new Vec();
	Vec prevVec2 = new Vec();
	/**
	 * Adds one inner-wedge sample to both chains: the +1 chain starts at the first sample with
	 * positive third component and the -1 chain at the first with a negative one. From then on
	 * each sample clips the segment from the previous one, and clipSegment's result becomes the
	 * new point count.
	 */
	private void addUpperSample(Vec v) {
		projectedPoint.copyFrom(v);
		projectedPoint.normalize();
		prevVec.copyFrom(projectedPoint);
		if (upperStarted != -1) {
			frontPointCount = clipSegment(
					prevProjected.re1,
					prevProjected.re2,
					prevProjected.re3,
					projectedPoint.re1,
					projectedPoint.re2,
					projectedPoint.re3, frontXs, frontYs, frontMirrorXs,
					frontMirrorYs, frontPointCount, 1);

		} else {
			if (projectedPoint.re3 > 0)
				upperStarted = 0;

		}
		if (lowerStarted != -1) {
			backPointCount = clipSegment(
					prevVec2.re1,
					prevVec2.re2,
					prevVec2.re3,
					prevVec.re1,
					prevVec.re2,
					prevVec.re3, backXs, backYs, backMirrorXs,
					backMirrorYs, backPointCount, -1);

		} else {
			if (prevVec.re3 < 0)
				lowerStarted = 0;

		}
		prevProjected.copyFrom(projectedPoint);
		prevVec2.copyFrom(prevVec);

	}

	/**
	 * Does the same for the outer wedge, with its own start flags and buffers, reusing the
	 * previous-point vectors.
	 */
	private void addLowerSample(Vec v) {
		projectedPoint.copyFrom(v);
		projectedPoint.normalize();
		prevVec.copyFrom(projectedPoint);
		if (sideStarted != -1) {
			upperCount = clipSegment(
					prevProjected.re1,
					prevProjected.re2,
					prevProjected.re3,
					projectedPoint.re1,
					projectedPoint.re2,
					projectedPoint.re3, upperXs, upperYs, sideXs, sideYs,
					upperCount, 1);

		} else {
			if (projectedPoint.re3 > 0)
				sideStarted = 0;

		}
		if (capStarted != -1) {
			lowerCount = clipSegment(
					prevVec2.re1,
					prevVec2.re2,
					prevVec2.re3,
					prevVec.re1,
					prevVec.re2,
					prevVec.re3, lowerXs, lowerYs, capXs, capYs,
					lowerCount, -1);

		} else {
			if (prevVec.re3 < 0)
				capStarted = 0;

		}
		prevProjected.copyFrom(projectedPoint);
		prevVec2.copyFrom(prevVec);

	}

	/**
	 * Scales the first two real and imaginary components by the mapping scale only when the third
	 * component is non-zero, then normalizes and maps back through the inverse of the view matrix.
	 */
	private void projectPoint(Vec in, Vec out) {
		SphericalPort sport = (SphericalPort) canvas;
		tmpVec.copyFrom(in);
		if (tmpVec.re3 != 0) {
			tmpVec.invertThird();
			tmpVec.re1 *= sport.mapping.scale;
			tmpVec.re2 *= sport.mapping.scale;
			tmpVec.im1 *= sport.mapping.scale;
			tmpVec.im2 *= sport.mapping.scale;
		}
		tmpVec.normalize();
		sport.mapping.matrix.inversetfm(tmpVec, out);
	}

	private Vec origin=new Vec();
	private Vec axis1=new Vec();
	private Vec axisTemp=new Vec();
	private Vec axis2=new Vec();
	private Vec startPoint=new Vec();
	private Vec tangentU=new Vec();
	private Vec tangentV=new Vec();
	private Vec sample=new Vec();
	private Complex complexAxis1=new Complex();
	private Complex complexAxis2=new Complex();
	@Override
	public void updateOutline() {
		// Radius and centre are re-read so changes to the mapping take effect on the next outline.
		PGTriangle tri = (PGTriangle) element;
		SphericalPort sport = (SphericalPort) canvas;
		radius = sport.mapping.pixelScale;
		centerX = sport.mapping.origin.x;
		centerY = sport.mapping.origin.y;
		visible = tri.showing
				&& (tri.getEnabled() || sport.showAllOption.getValue());
		// The normals of B with A and with C are compared through their complex values; atan2
		// gives phi2 in [-π, π] before the adjustment below.
		projectPoint(tri.vertexB, origin);
		projectPoint(tri.vertexA, axis1);
		projectPoint(tri.vertexC, axis2);
		axis1.crossWith(origin);
		axis2.crossWith(origin);
		axis1.normalize();
		axis2.normalize();

		axisTemp.copyFrom(axis1);
		axisTemp.crossWith(origin);
		complexAxis1.setFromVectors(axis1, axis2);
		complexAxis2.setFromVectors(axisTemp, axis2);
		double phi2 = Math.atan2(complexAxis2.re, complexAxis1.re);

		// startPoint, tangentU and tangentV form the frame the wedge samples are built in, taken
		// from B and A.
		projectPoint(tri.vertexB, startPoint);
		projectPoint(tri.vertexA, tangentU);
		tangentV.setCross(startPoint, tangentU);
		tangentU.setCross(startPoint, tangentV);
		startPoint.normalize();
		tangentU.normalize();
		tangentV.normalize();

		// The element's centre value, or π when there is none, is brought into [-2π, 2π]; above π
		// it lengthens phi2 by a full turn, below -π it does the reverse. Example: 7 becomes about
		// 0.72, no change; 4 turns phi2 = 1.0 into about 7.28. Exactly π changes nothing.
		double rest=tri.centre!=null?tri.centre.re:Math.PI;
		double limit = 2*Math.PI;

			while(rest>limit || rest<-limit) {
				if(rest>limit) {
					rest-=limit;
				}
				if(rest<-limit) {
					rest+=limit;
				}
			}
		if(rest>Math.PI) {
			phi2+=limit;
		}
		if(rest<-Math.PI) {
			phi2-=limit;
		}

		// Style offsets set the wedges' spacing: offsetX 0 and offsetY 13 give theta 0.07 and
		// thickness 0.1, so the outer wedge uses 0.17.
		double theta = tri.getStyle().getOffsetX() / 130.0+0.07;
		double thickness = tri.getStyle().getOffsetY() / 130.0;
		double cosa = Math.sin(theta);
		double sina = Math.cos(theta);
		cosa *= -1;
		// The sweep runs in 0.2-radian steps towards phi2's sign, then adds a sample at exactly
		// phi2.
		int direction = phi2 > 0 ? 1 : -1;

		// Counts and start flags are reset before each wedge; otherwise points would keep
		// appending and the first sample would clip a segment from the previous wedge's last
		// point.
		frontPointCount = 0;
		backPointCount = 0;

		upperStarted = -1;
		lowerStarted = -1;
		addUpperSample(startPoint);
		for (double s2 = 0; direction * s2 < direction * phi2; s2 += direction * 0.2) {
			sample.re1 =
				sina * startPoint.re1
					+ cosa * tangentV.re1 * Math.sin(s2)
					+ cosa * tangentU.re1 * Math.cos(s2);
			sample.re2 =
				sina * startPoint.re2
					+ cosa * tangentV.re2 * Math.sin(s2)
					+ cosa * tangentU.re2 * Math.cos(s2);
			sample.re3 =
				sina * startPoint.re3
					+ cosa * tangentV.re3 * Math.sin(s2)
					+ cosa * tangentU.re3 * Math.cos(s2);
			addUpperSample(sample);
		}
		sample.re1 =
			sina * startPoint.re1
				+ cosa * tangentV.re1 * Math.sin(phi2)
				+ cosa * tangentU.re1 * Math.cos(phi2);
		sample.re2 =
			sina * startPoint.re2
				+ cosa * tangentV.re2 * Math.sin(phi2)
				+ cosa * tangentU.re2 * Math.cos(phi2);
		sample.re3 =
			sina * startPoint.re3
				+ cosa * tangentV.re3 * Math.sin(phi2)
				+ cosa * tangentU.re3 * Math.cos(phi2);
		addUpperSample(sample);
		// Returning to B closes the inner wedge.
		addUpperSample(startPoint);

		// The outer wedge is traced the same way with the larger offset.
		cosa = -Math.sin(theta + thickness);
		sina = Math.cos(theta + thickness);
		upperCount = 0;
		lowerCount = 0;
		sideStarted = -1;
		capStarted = -1;
		addLowerSample(startPoint);
		for (double s2 = 0; direction * s2 < direction * phi2; s2 += direction * 0.2) {
			sample.re1 =
				sina * startPoint.re1
					+ cosa * tangentV.re1 * Math.sin(s2)
					+ cosa * tangentU.re1 * Math.cos(s2);
			sample.re2 =
				sina * startPoint.re2
					+ cosa * tangentV.re2 * Math.sin(s2)
					+ cosa * tangentU.re2 * Math.cos(s2);
			sample.re3 =
				sina * startPoint.re3
					+ cosa * tangentV.re3 * Math.sin(s2)
					+ cosa * tangentU.re3 * Math.cos(s2);
			addLowerSample(sample);
		}
		sample.re1 =
			sina * startPoint.re1
				+ cosa * tangentV.re1 * Math.sin(phi2)
				+ cosa * tangentU.re1 * Math.cos(phi2);
		sample.re2 =
			sina * startPoint.re2
				+ cosa * tangentV.re2 * Math.sin(phi2)
				+ cosa * tangentU.re2 * Math.cos(phi2);
		sample.re3 =
			sina * startPoint.re3
				+ cosa * tangentV.re3 * Math.sin(phi2)
				+ cosa * tangentU.re3 * Math.cos(phi2);

		addLowerSample(sample);

		addLowerSample(startPoint);
	}

	@Override
	public void drawFill(Graphics2D g2) {
		// Selection replaces the fill with the highlight only for the outer wedge; the inner wedge
		// is always drawn in the shade on top.
		if (visible && (isSelectedElement() || isVisibleAtScale())) {
			Color fill = getFill();
			Color highlight = canvas.colors.highlight;
			g2.setColor(fill);
			if (isSelectedElement()) {
				g2.setColor(highlight);
			}
			if (lowerCount > 0)
				g2.fillPolygon(capXs, capYs, lowerCount);
			if (upperCount > 0)
				g2.fillPolygon(upperXs, upperYs, upperCount);
			
			g2.setColor(canvas.colors.getShade(0.2));
			if (backPointCount > 0) {
				g2.fillPolygon(backMirrorXs, backMirrorYs, backPointCount);
			}
			if (frontPointCount > 0) {
				g2.fillPolygon(frontXs, frontYs, frontPointCount);
			}
		}
	}

	/**
	 * The wedges are never picked by the pointer.
	 */
	@Override
	public boolean hitTest(int x, int y) {
		return false;
	}
}
