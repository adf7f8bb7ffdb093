package de.telnetec.ports;

import de.telnetec.math.Vec;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * Port node for one drawing operation with a vector, a colour or six numbers. The kind says which
 * operation it is (the numbers DrawBuffer records):
 * 100 point at the vector (CindyApi.drawPoint and drawPointHom, ConvexHull's lowest point),
 * 101 vertex, 108 anchor position, 109 point at the pixel (x, y) (CindyApi.drawPointXY),
 * 103, 104, 105 and 107 colours (107 is the line colour: CindyApi.setLineColor, ConvexHull),
 * 111 fill colour (0..255 scale), 106 shadow colour (kept, not painted), 112 rotation by the angle,
 * 113 scaling by the factor. The shapes record their numbers as x1, x2, y1, y2 (DrawBuffer's
 * addRectangle/addEllipse/addArc, which CindyApi's drawLine/drawRect/fillRect call): 25 the line
 * between the pixels (x1, y1) and (x2, y2), 27 the rectangle outline at (x, y) of size (w, h), 110
 * the same filled.
 */
public class VecStroke extends PortNode {

	/**
	 * Also returned by nodeCount.
	 */
	int kind;

	/** The vector of a vector operation, or the three numbers of a colour operation. */
	Vec vector = new Vec();

	/** The six numbers of a shape operation. */
	private double m11, m12, m21, m22, m13, m23;

	public static VecStroke create(int kind, Vec v) {
		VecStroke s = new VecStroke();
		s.kind = kind;
		s.setVec(v);
		return s;
	}

	public static VecStroke create(int kind, double r, double g, double b) {
		VecStroke s = new VecStroke();
		s.kind = kind;
		s.setColor(r, g, b);
		return s;
	}

	public static VecStroke create(int kind, double m11, double m12, double m21, double m22,
			double m13, double m23) {
		VecStroke s = new VecStroke();
		s.kind = kind;
		s.setMatrix(m11, m12, m21, m22, m13, m23);
		return s;
	}

	public void setVector(Vec v) {
		vector.copyFrom(v);
	}

	public void setVec(Vec v) {
		setVector(v);
	}

	public void setColor(double r, double g, double b) {
		vector.setReal3(r, g, b);
	}

	public void setMatrix(double m11, double m12, double m21, double m22, double m13, double m23) {
		this.m11 = m11;
		this.m12 = m12;
		this.m21 = m21;
		this.m22 = m22;
		this.m13 = m13;
		this.m23 = m23;
	}

	/**
	 * Clamps to 0..1 (1.4 gives 1, -0.2 gives 0), because java.awt.Color rejects float components
	 * outside that range.
	 */
	private static float channel(double c) {
		return (float) (c < 0 ? 0 : c > 1 ? 1 : c);
	}

	@Override
	public void paintNode(Graphics2D g, PortPainter painter) {
		switch (kind) {
		case 100:
			painter.drawPoint(vector, g);
			break;
		case 101:
			painter.drawVertex(g, vector);
			break;
		case 108:
			painter.setAnchor(vector);
			break;
		case 109:
			painter.drawDot(vector.re1, vector.re2, g);
			break;
		case 103:
		case 104:
		case 105:
		case 107:
			g.setColor(new Color(channel(vector.re1), channel(vector.re2), channel(vector.re3)));
			break;
		case 111:
			// Kind 111 is on a 0..255 scale: 128 becomes about 0.5.
			g.setColor(new Color(channel(vector.re1 / 255), channel(vector.re2 / 255),
				channel(vector.re3 / 255)));
			break;
		case 112:
			// Rotates by re3 radians about the pixel (re1, re2); the rotation stays on g for the
			// nodes painted after this one.
			g.rotate(vector.re3, vector.re1, vector.re2);
			break;
		case 113:
			painter.setScale(vector.re3);
			break;
		case 25:
			// Shapes are stored as x1, x2, y1, y2, so (m11, m21) is the first point; for the
			// rectangles m12 and m22 are width and height.
			g.draw(new Line2D.Double(m11, m21, m12, m22));
			break;
		case 27:
			g.draw(new Rectangle2D.Double(m11, m21, m12, m22));
			break;
		case 110:
			g.fill(new Rectangle2D.Double(m11, m21, m12, m22));
			break;
		default:
			// 106 only keeps its colour.
			break;
		}
	}

	@Override
	public PortNode copyNode() {
		VecStroke s = new VecStroke();
		s.copyFrom(this);
		return s;
	}

	/**
	 * o must be a VecStroke; values are copied, so the two nodes share no vector.
	 */
	public void copyFrom(PortNode o) {
		VecStroke s = (VecStroke) o;
		kind = s.kind;
		vector.copyFrom(s.vector);
		setMatrix(s.m11, s.m12, s.m21, s.m22, s.m13, s.m23);
	}

	@Override
	public int nodeCount() {
		return kind;
	}

	@Override
	public void attachChild(PortNode node) {
		copyFrom(node);
	}
}
