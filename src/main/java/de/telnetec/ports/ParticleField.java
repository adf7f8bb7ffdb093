/*
 * Animates a field of short line segments over a Euclidean view port, one particle per grid cell,
 * each following the vector the interactor projects at its position. rebuild keeps the grid,
 * random offsets, phases and colour ramps until the style's scale or colours or the port size
 * change. paint draws each particle as two segments from its point and moves it along the vector.
 * After 50 frames it restarts the particle near its cell. Colours fade in and out over each
 * particle's life.
 */
package de.telnetec.ports;

import app.ui.ColorFactory;

import de.telnetec.math.Coordinate;
import de.telnetec.math.Vec;

import java.awt.Color;
import java.awt.Graphics;

public class ParticleField {
	/**
	 * Per-cell drift from the cell's grid point in pixels (x part); it changes every frame.
	 */
	double[][] offsetX;

	double[][] offsetY;

	int spacing = 0;

	double cellSize;

	double originY;

	double extentY;

	double originX;

	double extentX;

	int columns;

	int rows;

	Color[] colorsA;

	Color[] colorsB;

	/**
	 * Frame count per cell, 0 to 49; it indexes the colour ramps.
	 */
	int[][] phase;

	boolean initialized = false;

	Color startColor;

	Color endColor;

	private void rebuild(StyleData style, double originX, double extentX, double originY, double extentY, ViewPort port) {
		if (style.scale != cellSize || originX != this.originX || extentX != this.extentX || originY != this.originY
				|| extentY != this.extentY || !startColor.equals(style.fillColor) || !endColor.equals(style.lineColor))
			initialized = false;
		if (initialized)
			return;
		startColor = style.fillColor;
		endColor = style.lineColor;
		cellSize = style.scale;
		this.originX = originX;
		this.extentX = extentX;
		this.originY = originY;
		this.extentY = extentY;
		// Two extra columns and rows beyond the quotient; e.g. width 400 at scale 20 gives 400/20
		// + 3 = 23 columns.
		columns = (int) ((extentX - originX) / cellSize) + 3;
		rows = (int) ((extentY - originY) / cellSize) + 3;
		offsetX = new double[columns][rows];
		offsetY = new double[columns][rows];
		phase = new int[columns][rows];
		initialized = true;
		for (int col = 0; col < columns; ++col)
			for (int row = 0; row < rows; ++row) {
				// Starting offsets lie between -0.5·offsetY and 0, so for a positive offsetY a
				// particle starts up and to the left of its grid point.
				offsetX[col][row] = style.offsetY * (Math.random() * -0.5);
				offsetY[col][row] = style.offsetY * (Math.random() * -0.5);
				// A random starting phase from 0 to 49 keeps the particles from fading in step.
				phase[col][row] = (int) (Math.random() * 50.0);
			}
		colorsA = new Color[55];
		colorsB = new Color[55];
		for (int step = 0; step < 50; ++step) {
			// The blend weight rises from 0 at step 0 to 1 at step 25 and falls back towards 0 by
			// step 49.
			colorsA[step] = ColorFactory.blend(style.fillColor, port.view.background, parabola(step / 50.0));
			colorsB[step] = ColorFactory.blend(style.lineColor, port.view.background, parabola(step / 50.0));
		}
	}

	/**
	 * Maps 0..1 onto a hump that peaks at 1 when t = 0.5; e.g. t = 0.25 gives 0.25·0.75·4 = 0.75.
	 */
	double parabola(double t) {
		return t * (1.0 - t) * 4.0;
	}

	public void paint(Interactor handler, Graphics graphics, StyleData style, ViewPort port) {
		// Only Euclidean ports are drawn; other ports get nothing.
		if (!(port instanceof EuclideanPort))
			return;
		int originX = 0;
		int width = port.getWidth();
		int originY = 0;
		int height = port.getHeight();
		this.rebuild(style, originX, width, originY, height, port);
		Vec vec = new Vec();
		// All project calls for this frame fall between begin and end.
		handler.begin();
		for (int col = 0; col < this.columns; ++col)
			for (int row = 0; row < this.rows; ++row) {
				int px = (int) (this.offsetX[col][row] + originX + col * this.cellSize);
				int py = (int) (this.offsetY[col][row] + originY + row * this.cellSize);
				port.convertCoords(px, py, vec);
				Coordinate c1 = handler.project(vec);
				double x = c1.x();
				// y is negated to suit AWT's downward screen axis.
				double y = -c1.y();
				double dx = x * (style.strokeWidth * 10.0);
				double dy = y * (style.strokeWidth * 10.0);
				double length = Math.sqrt(dx * dx + dy * dy);
				// Caps the segment length at style.offsetX; e.g. dx = 30, dy = 40 (length 50) with
				// a cap of 10 becomes 6, 8.
				if (length > style.offsetX) {
					dx = dx / length * style.offsetX;
					dy = dy / length * style.offsetX;
				}
				graphics.setColor(colorsA[phase[col][row]]);
				graphics.drawLine(px, py, px + (int) dx, py + (int) dy);
				graphics.setColor(colorsB[phase[col][row]]);
				graphics.drawLine(px, py, px - (int) dx, py - (int) dy);
				++phase[col][row];
				// Moves the particle along the vector, scaled by style.ratio.
				offsetX[col][row] = offsetX[col][row] + dx * style.ratio;
				offsetY[col][row] = offsetY[col][row] + dy * style.ratio;
				// After 50 frames the particle restarts at a fresh random offset. Twenty steps
				// against the vector then walk it back, so it re-enters upstream of its cell.
				if (phase[col][row] >= 50) {
					phase[col][row] = 0;
					offsetX[col][row] = style.offsetY * (Math.random() * -0.5);
					offsetY[col][row] = style.offsetY * (Math.random() * -0.5);
					for (int sample = 0; sample < 20; ++sample) {
						px = (int) (offsetX[col][row] + originX + col * cellSize);
						py = (int) (offsetY[col][row] + originY + row * cellSize);
						port.convertCoords(px, py, vec);
						c1 = handler.project(vec);
						x = c1.x();
						y = -c1.y();
						dx = x * (style.strokeWidth * 10.0);
						dy = y * (style.strokeWidth * 10.0);
						length = Math.sqrt(dx * dx + dy * dy);
						if (length > style.offsetX) {
							dx = dx / length * style.offsetX;
							dy = dy / length * style.offsetX;
						}
						offsetX[col][row] = offsetX[col][row] - dx * style.ratio;
						offsetY[col][row] = offsetY[col][row] - dy * style.ratio;
					}
				}
			}
		handler.end();
	}
}
