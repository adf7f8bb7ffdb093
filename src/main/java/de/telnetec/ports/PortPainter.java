/*
 * Drawing contract for a view port painter. It draws points, edges, polylines, triangles, text,
 * images, rectangles, circles and shadows from homogeneous vectors or screen coordinates. It also
 * has setters for line width, point size, alpha, scale, visibility, thickness, centre and dashing,
 * and path-style calls such as moveTo, lineTo and addPoint. Shapes can be reported to a
 * DrawTarget, and a tiled fill can be handed back as a TiledFillTask.
 */
package de.telnetec.ports;

import de.telnetec.api.DrawTarget;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public interface PortPainter {
	public void drawPoint(Vec vec, Graphics2D g);
	public void drawVertex(Graphics2D g, Vec vec);
	public void drawEdge(Graphics2D g, Vec a, Vec b, boolean inverted, DrawTarget info);
	/**
	 * Like drawEdge, with a texture image, an alpha and a width added.
	 */
	public void drawTexturedEdge(Graphics2D g, Vec a, Vec b, boolean inverted, DrawTarget info,
			BufferedImage texture, float alpha, int width);
	/**
	 * n gives how many entries of vecs to use, so the array may be longer.
	 */
	public void drawPolyline(Vec[] vecs, int n, Graphics2D g);
	public void drawTriangle(Vec v1,Vec v2,Vec v3,Graphics2D g);
	public void drawText(Graphics2D g, String text, double x, double y, int alignment);
	/**
	 * Like drawText, with size, weight, slant and font name given for this call.
	 */
	public void drawStyledText(Graphics2D g, String text, double x, double y, int alignment,
			double size, boolean bold, boolean italic, String font);
	public void drawMarked(Graphics2D g, Vec line, DrawTarget info);
	public void setLineWidth(double lineWidth);
	public void setPointSize(double pointSize);
	public void setAlpha(double alpha);
	public void setScale(double scale);
	public void setVisible(boolean visible);
	public void moveTo(Vec vec);
	public void lineTo(Vec vec);
	public void offsetBy(Vec vec);
	public void setAnchor(Vec vec);
	public void begin();
	public void end();
	public void flush();
	public void clear();
	public void addPoint(Vec vec);
	public void drawHandle(Vec vec, Graphics2D g);
	public void drawCross(Vec vec, Graphics2D g);
	public void drawLabelAt(Vec vec, Graphics2D g);
	public void mapCoords(Matrix m1, Matrix m2);
	public void mapCoordsInverse(Matrix m1, Matrix m2);
	public TiledFillTask drawShaded(Vec c, Vec v, ColorProvider provider, int x, int y, Graphics2D g, TiledFillTask task);
	/**
	 * Takes the same Interactor, Graphics and StyleData that ParticleField.paint takes, without
	 * the view port.
	 */
	public void paintAnimated(Interactor field, Graphics graphics, StyleData style);
	public void drawImage(BufferedImage image, Vec vec, Graphics graphics);
	public void drawImageTiled(BufferedImage image, Vec vec, Graphics graphics);
	public void drawCursor(Vec vec);
	public void drawDot(double x, double y, Graphics2D graphics);
	public void drawRect(double x, double y, double w, double h, Graphics2D graphics);
	public void drawNamedLabel(double x, double y, String name, Graphics2D graphics);
	public void drawFilledRect(double x, double y, double w, double h, Graphics2D graphics);
	public void drawOutline(double x, double y, double w, double h, Graphics2D graphics);
	public void setThickness(double thickness);
	public void setCenter(Vec vec);
	public void setDashed(boolean dashed);
	public void drawLineShadow(Vec vec, Graphics2D g);
	public void drawSegmentShadow(Vec from, Vec to, Graphics2D g, boolean inverted);
	public void drawArcSector(Vec vec1, Vec vec2, Vec vec3, double size);
	public void drawGridLine(Graphics2D g, int index, double coord);
	public void drawCircle(double x, double y, double r, Graphics2D g);
	public void drawRingSegment(double x, double y, double r, Graphics2D g);
}
