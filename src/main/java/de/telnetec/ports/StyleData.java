package de.telnetec.ports;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Drawing parameters of an animated field plot (ParticleField) and of the surface passes of the
 * spherical view.
 */
public class StyleData {

	/** Full opacity for the front surface of the sphere. */
	public static final StyleData FRONT = new StyleData(1.0);

	/** The back surface of the sphere shows through at half opacity. */
	public static final StyleData BACK = new StyleData(0.5);

	/**
	 * FRONT and BACK are shared and their fields are public, so a change to them reaches every
	 * user.
	 */
	public Color fillColor = Color.red;
	public Color lineColor = Color.blue;
	public double strokeWidth = 1.0;
	public double offsetX = 10;
	public double offsetY = 10;
	/** Step of the particles along the field; also the opacity of a surface pass. */
	public double ratio = 0.1;
	/** Spacing of the particle grid in pixels. */
	public double scale = 10;
	/** 1 for a streaming plot, 0 for a still one. */
	public int index;
	public boolean visible;
	/** The colour formula of the plot, or an undefined value. */
	public Object formula;

	public StyleData() {
	}

	private StyleData(double opacity) {
		ratio = opacity;
	}

	/**
	 * Sets the canvas up for drawing with this style.
	 */
	public void apply(PortPainter canvas, Graphics2D g) {
		// ratio serves as the opacity, so FRONT draws opaque and BACK at half.
		canvas.setAlpha(ratio);
		canvas.setLineWidth(strokeWidth);
	}

	/**
	 * Sets the opacity of the given drawing layer: a layer index is transparency * 4 + z-order,
	 * with transparency 0 to 63.
	 */
	public static void applyLayer(PortPainter canvas, Graphics2D g, int layer) {
		// Integer division by 4 drops the z-order. Layer 130 has transparency 32, so the alpha is
		// 1 - 32/64 = 0.5; transparency 63 still leaves 1/64.
		canvas.setAlpha(1.0 - (layer / 4) / 64.0);
	}
}
